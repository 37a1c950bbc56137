/*
 * Builds the wallet's two network calls on the ApiService from ApiRepository. Each request is
 * subscribed on the IO scheduler and observed on the Android main thread. A BaseObserver receives
 * the caller's LiveData together with this repository.
 */
package com.lormetra.userwork.ui.activity.wallet

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.BalanceBean
import com.lormetra.userwork.bean.response.PayBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WalletReponsitory: ApiRepository() {

    fun getBalance(liveData :MutableLiveData<BaseResponse<BalanceBean>>){
        getApiService().getBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData,this))
    }

    /**
     * money and pay_type are sent to the API unchanged as strings. From RechargeActivity, pay_type
     * is "1" or "2".
     */
    fun recharge(money:String,pay_type:String, liveData: MutableLiveData<BaseResponse<PayBean>>){
        getApiService().recharge(money,pay_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData,this))
    }


}
