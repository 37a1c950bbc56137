/*
 * Declares login and register on an ApiRepository subclass. Both bodies are empty, so calling them
 * sends no request and never writes to the passed LiveData.
 */
package com.lormetra.userwork.ui.activity.order.process

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

class OrderProcessReponsitory : ApiRepository() {


    fun login(
        username: String,
        password: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
    }

    fun register(
        username: String,
        password: String,
        repassword: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
    }

}
