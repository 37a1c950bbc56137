/*
 * Works like BaseObserver, but also reports every response and every error on a separate loadState
 * LiveData as a SUCCESS or ERROR State. The data LiveData is posted to only on SUCCESS.
 */
package com.lormetra.userwork.net.observer

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.repository.BaseRepository
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.State
import com.lormetra.userwork.state.StateType
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Describe: 数据观察类，会提供当前加载状态回调（成功/错误）
 */
class BaseStateObserver<T>(
    val liveData: MutableLiveData<BaseResponse<T>>,
    val loadState: MutableLiveData<State>,
    val repository: BaseRepository
) : Observer<BaseResponse<T>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        // 加入Disposable管理器
        repository.addSubscribe(d)

    }

    override fun onNext(response: BaseResponse<T>) {
        LogUtils.e(GsonUtils.toJson(response.msg))
        LogUtils.e(GsonUtils.toJson(response.data))
        when (response.code) {
            ApiConstants.SUCCESS -> {
                liveData.postValue(response)
                loadState.postValue(State(StateType.SUCCESS))
            }
            ApiConstants.NOT_LOGIN -> {
                UserInfo.instance.login()
                // The state message here is a fixed text asking the user to log in again, not the
                // server's msg.
                loadState.postValue(State(StateType.ERROR, "请重新登录"))
            }
            ApiConstants.FAIL -> {
                Toast.showShort(GsonUtils.toJson(response.msg))
                loadState.postValue(State(StateType.ERROR, response.msg))
            }
            else -> {
                loadState.postValue(State(StateType.ERROR, response.msg))
            }
        }
    }

    override fun onError(e: Throwable) {
        LogUtils.e(GsonUtils.toJson(e.message))
        // Errors raised by the Observable arrive here instead of onNext. When there is no message,
        // the exception's toString is used, so the ERROR State never gets a null message from this
        // path, and unlike BaseObserver no toast is shown.
        loadState.postValue(State(StateType.ERROR, e.message ?: e.toString()))
    }
}
