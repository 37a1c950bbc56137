/*
 * Sends the order-detail, contact-phone and price-check API calls, each subscribed on the IO
 * scheduler and observed on the Android main thread. Each result goes to a new BaseObserver built
 * from the caller's MutableLiveData and this repository, which is how responses reach the
 * observing screen.
 */
package com.lormetra.userwork.ui.activity.order

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderInfoBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderInfoReponsitory : ApiRepository() {
    fun loadOrder(id: String, liveData: MutableLiveData<BaseResponse<OrderInfoBean>>) {
        apiService.loadOrderInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    fun getMobile(id: Int, liveData: MutableLiveData<BaseResponse<MobileBean>>) {
        apiService.getMobile(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * Unlike the other two calls, the price check takes no order id.
     */
    fun checkPrice(liveData: MutableLiveData<BaseResponse<ExpireBean>>) {
        apiService.orderCheckPrice()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

}
