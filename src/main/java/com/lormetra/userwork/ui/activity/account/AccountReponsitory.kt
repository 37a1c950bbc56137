/*
 * Repository built on ApiRepository with login and register entry points. Each takes the
 * credentials and a MutableLiveData of BaseResponse<String>.
 */
package com.lormetra.userwork.ui.activity.account

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

class AccountReponsitory : ApiRepository() {

    fun login(username: String, password: String, liveData: MutableLiveData<BaseResponse<String>>) {
    }

    fun register(username: String, password: String, repassword: String, liveData: MutableLiveData<BaseResponse<String>>) {
    }
}
