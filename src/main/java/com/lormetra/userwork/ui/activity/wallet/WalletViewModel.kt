/*
 * Holds one LiveData per wallet request and forwards each call to WalletReponsitory with the
 * matching holder. RechargeActivity and WalletActivity both use this class, and they read results
 * from these holders rather than from the call's return value.
 */
package com.lormetra.userwork.ui.activity.wallet

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.BalanceBean
import com.lormetra.userwork.bean.response.PayBean
import com.lormetra.userwork.net.response.BaseResponse

class WalletViewModel(application: Application) : BaseViewModel<WalletReponsitory>(application) {

    val mBalanceData = MutableLiveData<BaseResponse<BalanceBean>>()
    val mRechargeData = MutableLiveData<BaseResponse<PayBean>>()

    fun getBalance(){
        mRepository.getBalance(mBalanceData)
    }

    fun recharge(money:String,pay_type:String){
        mRepository.recharge(money,pay_type,mRechargeData)
    }



}
