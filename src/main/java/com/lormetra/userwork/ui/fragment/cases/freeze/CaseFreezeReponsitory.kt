/*
 * Repository for the frozen-cases screen; its body adds nothing to ApiRepository.
 */
package com.lormetra.userwork.ui.fragment.cases.freeze

import com.lormetra.userwork.net.repository.ApiRepository

class CaseFreezeReponsitory :ApiRepository(){

}
