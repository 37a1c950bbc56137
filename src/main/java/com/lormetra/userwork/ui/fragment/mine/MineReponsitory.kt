/*
 * Requests the user's profile in two forms, plus the about-us text, from apiService. Each request
 * runs on the io scheduler, and its result is observed on the main thread. The profile calls go
 * through BaseStateObserver and share the loadState given at construction. The about-us call uses
 * BaseObserver, which is not given loadState.
 */
package com.lormetra.userwork.ui.fragment.mine

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.AboutUsBean
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.observer.BaseStateObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.State
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineReponsitory(state: MutableLiveData<State>) : ApiRepository() {

    val loadState = state

    /**
     * get_detail goes to the API unchanged, whereas getMineInfo2 sends no query argument.
     */
    fun getMineInfo(get_detail: String, liveData: MutableLiveData<BaseResponse<MineInfoBean>>) {
        apiService.getMineInfo(get_detail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState, this))
    }

    fun getMineInfo2(liveData: MutableLiveData<BaseResponse<MineInfoBean>>) {
        apiService.getMineInfo2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState, this))
    }

    /**
     * The argument is fixed to "2", and the LiveData is filled without touching loadState.
     */
    fun getAboutUs(liveData: MutableLiveData<BaseResponse<AboutUsBean>>) {
        apiService.getAboutUs("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }
}
