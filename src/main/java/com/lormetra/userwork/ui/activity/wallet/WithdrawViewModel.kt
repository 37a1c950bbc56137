/*
 * Holds the two LiveData that the withdrawal screen observes and forwards each call to mRepository
 * with the matching one. Withdraw results land on mWithdrawData, and password checks land on
 * mPwdData.
 */
package com.lormetra.userwork.ui.activity.wallet

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.PwdBean
import com.lormetra.userwork.net.response.BaseResponse

class WithdrawViewModel(
    application: Application
) : BaseViewModel<WithdrawReponsitory>(application) {
    val mWithdrawData = MutableLiveData<BaseResponse<Any>>()
    val mPwdData = MutableLiveData<BaseResponse<PwdBean>>()
    fun withdraw(
        money: String,
        account: String,
        name: String,
        wallet_password: String
    ) {
        mRepository.withdraw(money, account, name, wallet_password, mWithdrawData)
    }

    fun havePwd(){
        mRepository.havePwd(mPwdData)
    }
}
