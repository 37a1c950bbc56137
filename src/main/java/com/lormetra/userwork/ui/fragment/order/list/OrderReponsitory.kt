/*
 * Wraps three order-related API calls that all use the same RxJava chain: the request from
 * apiService is subscribed on the IO scheduler and its result is observed on the Android main
 * thread. Each call passes its result to a new BaseStateObserver built from the caller's LiveData,
 * the loadState LiveData given to the constructor, and this repository. All three requests
 * therefore share one loadState, whichever of them is running.
 */
package com.lormetra.userwork.ui.fragment.order.list

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.net.observer.BaseStateObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.State
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * loadState is owned by the caller and passed to every observer created here, so overlapping calls
 * use the same instance.
 */
class OrderReponsitory (val loadState:MutableLiveData<State>): ApiRepository() {

    fun loadOrders(map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>>){
        // The map is handed through unchanged as the request's parameters.
        apiService.loadOrderList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState,this@OrderReponsitory))
    }

    fun getMobile(id: Int, liveData: MutableLiveData<BaseResponse<MobileBean>>){
        apiService.getMobile(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState,this@OrderReponsitory))
    }

    fun checkPrice(liveData: MutableLiveData<BaseResponse<ExpireBean>>){
        apiService.orderCheckPrice()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseStateObserver(liveData, loadState,this@OrderReponsitory))
    }
}
