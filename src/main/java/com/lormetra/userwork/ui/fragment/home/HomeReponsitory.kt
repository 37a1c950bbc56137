/*
 * Fetches the home screen data, the banner list and version info from apiService. Each call runs
 * the request on the RxJava io scheduler and switches to the Android main thread. It then hands
 * the reply to a BaseStateObserver, which writes into the caller's LiveData and shares the
 * loadState given at construction.
 */
package com.lormetra.userwork.ui.fragment.home

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.BannerBean
import com.lormetra.userwork.bean.response.HomeBean
import com.lormetra.userwork.bean.response.VersonBean
import com.lormetra.userwork.net.observer.BaseStateObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.State
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeReponsitory(state: MutableLiveData<State>) : ApiRepository() {

    /**
     * Every request of this repository reports into this one state LiveData, which the owner
     * supplies.
     */
    val loadState = state

    fun loadHome(liveData: MutableLiveData<BaseResponse<HomeBean>>) {
        apiService.loadHomeData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState, this))
    }

    fun getBanner(address_id: String, liveData: MutableLiveData<BaseResponse<List<BannerBean>>>) {
        apiService.getBanner(address_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState, this))
    }

    fun version(liveData: MutableLiveData<BaseResponse<VersonBean>>) {
        // Both string arguments are fixed here, so a caller cannot vary them.
        apiService.version("2","2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState, this))
    }
}
