/*
 * Issues the account-change network calls: sending a verification code, changing the login
 * password, editing the profile, setting the wallet password and fetching the user's own info.
 * Each method takes the request arguments plus a MutableLiveData. It starts the apiService call on
 * the IO scheduler, switches delivery to the main thread, and hands the result to a BaseObserver
 * built with that LiveData and this repository. Callers therefore read results from the LiveData,
 * not from a return value.
 */
package com.lormetra.userwork.ui.activity.change

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangeReponsitory : ApiRepository() {


    /**
     * The type string is passed through unchanged; the caller picks its value.
     */
    fun sendCode(mobile: String, type: String, liveData: MutableLiveData<BaseResponse<Any>>) =
            apiService.sendCode(mobile, type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))

    fun editPassword(old_password: String, new_password: String, type: String, liveData: MutableLiveData<BaseResponse<Any>>) =
            apiService.editPassword(old_password, new_password, type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))

    /**
     * The map is sent exactly as the caller built it; this method adds no keys.
     */
    fun editInfo(map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<Any>>) =
            apiService.editInfo(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))

    fun walletPwd(map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<Any>>) =
            apiService.walletPwd(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))

    fun getMineInfo(get_detail: String, liveData: MutableLiveData<BaseResponse<MineInfoBean>>) =
            apiService.getMineInfo(get_detail).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))
}
