/*
 * Fetches one page of the order list for a prepared query map. The call runs on the IO scheduler
 * and its result is observed on the main thread. BaseObserver receives the result along with the
 * caller's LiveData.
 */
package com.lormetra.userwork.ui.activity.home

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HistoryReponsitory : ApiRepository() {

    /**
     * The caller owns liveData; HistoryViewModel passes the same instance on every call.
     */
    fun loadOrders(map:ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>>) {
        getApiService().loadOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver<BasePage<List<OrderListBean>>>(liveData, this))
    }


}
