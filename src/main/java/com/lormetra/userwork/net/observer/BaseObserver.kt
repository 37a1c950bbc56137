/*
 * Receives each BaseResponse from a subscribed request and registers its Disposable with the
 * repository on subscribe. It then routes the response by code: success goes to the LiveData,
 * not-logged-in calls UserInfo.login, failure toasts the message, and any other code is only
 * logged.
 */
package com.lormetra.userwork.net.observer

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.repository.BaseRepository
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Describe: 数据观察类，内部处理后台状态码，成功时将结果发送到liveData
 */
class BaseObserver<T>(
    val liveData: MutableLiveData<BaseResponse<T>>,
    val repository: BaseRepository
) : Observer<BaseResponse<T>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        // 加入Disposable管理器
        repository.addSubscribe(d)
    }

    override fun onNext(response: BaseResponse<T>) {
        when (response.code) {
            // postValue lets this run on any thread. Only SUCCESS responses reach the LiveData, so
            // its observers see nothing for any other code.
            ApiConstants.SUCCESS -> liveData.postValue(response)
            ApiConstants.NOT_LOGIN -> {
                UserInfo.instance.login()
            }
            ApiConstants.FAIL -> {
                Toast.showShort(GsonUtils.toJson(response.msg))
            }
            else -> {
                LogUtils.e(GsonUtils.toJson(response.data))
            }
        }
    }

    override fun onError(e: Throwable) {
        LogUtils.e(e)
        Toast.showShort(e.message ?: e.toString())
    }
}
