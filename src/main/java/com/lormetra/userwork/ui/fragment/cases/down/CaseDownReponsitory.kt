/*
 * An empty repository type that only inherits from ApiRepository.
 */
package com.lormetra.userwork.ui.fragment.cases.down

import com.lormetra.userwork.net.repository.ApiRepository

class CaseDownReponsitory : ApiRepository() {
}
