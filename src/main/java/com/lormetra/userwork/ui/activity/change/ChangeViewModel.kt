/*
 * Exposes one LiveData per account-change request and fills it by delegating to the repository
 * from BaseViewModel. The screen calls a method such as sendCode and observes the matching field.
 * Results land there on the main thread because the repository observes on it.
 */
package com.lormetra.userwork.ui.activity.change

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.net.response.BaseResponse

class ChangeViewModel(application: Application) : BaseViewModel<ChangeReponsitory>(application) {

    val mCodeData = MutableLiveData<BaseResponse<Any>>()
    val mPasswordData = MutableLiveData<BaseResponse<Any>>()
    val mEditData = MutableLiveData<BaseResponse<Any>>()
    val mPwdData = MutableLiveData<BaseResponse<Any>>()
    val mMineData = MutableLiveData<BaseResponse<MineInfoBean>>()

    /**
     * The fixed type argument "5" is forwarded as-is, as are "2" in editPassword and "0" in
     * getMineInfo.
     */
    fun sendCode(mobile: String) {
        mRepository.sendCode(mobile, "5", mCodeData)
    }

    fun editPassword(old_password: String, new_password: String) {
        mRepository.editPassword(old_password, new_password, "2", mPasswordData)
    }

    fun editInfo(mobile: String, code: String) {
        // A fresh map is built on each call, so no keys carry over between requests.
        val map = ArrayMap<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        mRepository.editInfo(map, mEditData)
    }

    fun walletPwd(password: String, code: String) {
        val map = ArrayMap<String, String>()
        map["password"] = password
        map["code"] = code
        mRepository.walletPwd(map, mPwdData)
    }

    fun getMineInfo() {
        mRepository.getMineInfo("0", mMineData)
    }
}
