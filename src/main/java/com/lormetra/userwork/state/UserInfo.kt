/*
 * Holds the single UserInfo, with its login flag, token, stype and role kept through Preference
 * delegates, and a UserState chosen from the flag. Screen actions delegate to mState, so
 * LoginState or LogoutState decides the outcome. The login and logout methods swap mState, and
 * most of them also set the flag. main posts refresh events on RxBus before opening MainActivity.
 */
package com.lormetra.userwork.state

import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.SPUtils
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.bean.response.LoginBean
import com.lormetra.userwork.constatnt.UserType
import com.lormetra.userwork.state.callback.CollectListener
import com.lormetra.userwork.state.callback.LoginSuccessState
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.utils.Preference
import com.lormetra.userwork.utils.rx.BackEvent
import com.lormetra.userwork.utils.rx.CaseEvent
import com.lormetra.userwork.utils.rx.MainEvent
import com.lormetra.userwork.utils.rx.MineEvent
import com.lormetra.userwork.utils.rx.RxBus

/**
 *登陆状态
 */
class UserInfo private constructor() {
    /**
     * The instance is created once, when Holder is first initialized.
     */
    private object Holder {
        val userInfo = UserInfo()
    }

    companion object {
        @JvmField
        val instance: UserInfo = Holder.userInfo

        fun getInstance(): UserInfo = instance
    }

    //是否登录
    var isLogin by Preference("isLogin", false)
    var token by Preference("token", "")
    var stype by Preference("stype", "")
    var isShow = true
    var role by Preference("role", "")
    // 状态
    var mState: UserState = if (isLogin) LoginState() else LogoutState()

    fun collect(context: Context?, position: Int, listener: CollectListener) {
        mState.collect(context, position, listener)
    }

    fun startCollectActivity(context: Context?) {
        mState.startCollectActivity(context)
    }

    fun startTodoActivity(context: Context?) {
        mState.startTodoActivity(context)
    }

    fun startEditTodoActivity(context: Context?) {
        mState.startEditTodoActivity(context)
    }

    fun login(context: Activity?) {
        mState.login(context)
    }

    /**
     * Unlike login(Activity), this opens LoginActivity whatever mState is.
     */
    fun login() {
        LoginActivity.start()
    }

    fun logOut() {
        instance.isLogin = false
        instance.mState = LogoutState()
        Preference.clear()
        LoginActivity.start()
    }

    fun loginSuccess(username: String, collectIds: MutableList<Int>?) {
        isLogin = true
        instance.mState = LoginState()
        LoginSuccessState.notifyLoginState(username, collectIds)
    }

    /**
     * Unlike logOut, this clears SPUtils and does not set isLogin itself.
     */
    fun logoutSuccess() {
        instance.mState = LogoutState()
        SPUtils.getInstance().clear()
        LoginSuccessState.notifyLoginState("未登录", null)
    }

    fun main(type: String) {
        RxBus.getInstance().post(MainEvent())
        RxBus.getInstance().post(MineEvent())
        RxBus.getInstance().post(CaseEvent())
        RxBus.getInstance().post(BackEvent())
       MainActivity.start(type)
    }

    fun saveLoginInfo(info: LoginBean) {
        instance.isLogin = true
        instance.mState = LoginState()
        instance.token = info.token
        // Only a type equal to UserType.WORKER.type makes isShow false; isShow is a plain field,
        // so each new UserInfo starts with true.
        instance.isShow = info.type != UserType.WORKER.type
        instance.role = info.type.toString()
    }
}
