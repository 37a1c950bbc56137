/*
 * An empty repository extending ApiRepository, used only as DetailViewModel's type parameter.
 */
package com.lormetra.userwork.ui.activity.mine.detail

import com.lormetra.userwork.net.repository.ApiRepository

class DetailReponsitory : ApiRepository() {

}
