/*
 * Sends the withdrawal and password-check calls through getApiService(). Each request runs on the
 * io scheduler and its result is handled on the main thread. A BaseObserver receives both the
 * LiveData passed in and this repository, so callers read results from their own LiveData rather
 * than from a return value.
 */
package com.lormetra.userwork.ui.activity.wallet

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.PwdBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawReponsitory : ApiRepository() {
    fun withdraw(money: String, account: String, name: String, wallet_password: String,liveData: MutableLiveData<BaseResponse<Any>>) {
        getApiService()
            .withdraw(money, account, name, wallet_password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    fun havePwd(liveData: MutableLiveData<BaseResponse<PwdBean>>){
        getApiService().havePwd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, this))
    }
}
