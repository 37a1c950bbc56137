/*
 * Makes the three network requests the appointment screen needs: the order list, price-check
 * eligibility and the contact mobile. Each call runs its request on the io scheduler and switches
 * to the main thread for results. It then hands the caller's LiveData to BaseObserver together
 * with this repository.
 */
package com.lormetra.userwork.ui.activity.home

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *Function:   AppointmentReponsitory，从网络获取本页面所需的数据
 */

class AppointmentReponsitory : ApiRepository() {

    /**
     * The map carries type, page and pageSize as strings, built by
     * AppointmentViewModel.loadOrders.
     */
    fun loadOrders(map:ArrayMap<String,String>,liveData: MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>>) {
        apiService.loadOrderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, this))
    }

    //判断是否可以继续报价
    fun checkPrice(liveData: MutableLiveData<BaseResponse<ExpireBean>>) {
        apiService.orderCheckPrice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, this))
    }

    //获取联系电话
    fun getMobile(id:Int,liveData: MutableLiveData<BaseResponse<MobileBean>>) {
        // id is the order id passed from the list row's link callback.
        apiService.getMobile(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, this))
    }
}
