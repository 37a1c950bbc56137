/*
 * Lets a login request through to the repository only when the user name passes
 * RegexUtils.isMobileSimple. The result arrives later in mLoginData, which the screen observes. A
 * failed check only shows a toast and leaves mLoginData unchanged.
 */
package com.lormetra.userwork.ui.activity.login

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.RegexUtils
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.LoginBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.Toast

class LoginViewModel(application: Application) :
    BaseViewModel<LoginReponsitory>(application) {

    val mLoginData: MutableLiveData<BaseResponse<LoginBean>> = MutableLiveData()

    fun login(username: String, password: String) {
        if (RegexUtils.isMobileSimple(username)) {
            mRepository.login(username, password, mLoginData)
        } else {
            Toast.showShort("请输入正确的手机号")
        }
    }
}
