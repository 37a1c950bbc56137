/*
 * Account view model. BaseViewModel builds its AccountReponsitory from the type argument, and the
 * screen observes mLoginData for the results.
 */
package com.lormetra.userwork.ui.activity.account

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.net.response.BaseResponse

/**
 * mLoginData receives what AccountReponsitory's login/register post.
 */
class AccountViewModel(application: Application) : BaseViewModel<AccountReponsitory>(application) {

    val mLoginData = MutableLiveData<BaseResponse<String>>()
}
