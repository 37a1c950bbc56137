/*
 * Repository for the order screen; it adds nothing to ApiRepository.
 */
package com.lormetra.userwork.ui.fragment.order

import com.lormetra.userwork.net.repository.ApiRepository

class OrderReponsitory : ApiRepository() {

}
