/*
 * Repository for the list screen that inherits everything from ApiRepository.
 */
package com.lormetra.userwork.ui.fragment.cases.list

import com.lormetra.userwork.net.repository.ApiRepository

class CasesListReponsitory : ApiRepository() {
}
