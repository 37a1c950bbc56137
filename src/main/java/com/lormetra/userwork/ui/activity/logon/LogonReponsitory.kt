/*
 * Sends the account requests of the register and reset screen through the shared apiService. Each
 * method builds its request, runs it on the RxJava io scheduler and delivers the result on the
 * Android main thread. The result is handed to a BaseObserver built from the caller's LiveData and
 * this repository, so callers read results only by observing that LiveData.
 */
package com.lormetra.userwork.ui.activity.logon

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogonReponsitory : ApiRepository() {
    fun sendCode(
        mobile: String, type: String, liveData: MutableLiveData<BaseResponse<Any>>
    ) {
        apiService.sendCode(mobile, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * The form fields arrive already packed into the ArrayMap, which is sent as given.
     */
    fun register(
        map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<Any>>
    ) {
        apiService.register(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    fun forgetPassword(
        mobile: String,
        password: String,
        type: String,
        code: String,
        liveData: MutableLiveData<BaseResponse<Any>>
    ) {
        apiService.forgetPassword(mobile, password, type, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }
}
