/*
 * Sends the quote map to apiService.orderPrice on the RxJava io scheduler and delivers the result
 * on the Android main thread. There BaseObserver writes it into the LiveData supplied by the view
 * model.
 */
package com.lormetra.userwork.ui.activity.order.price

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderPriceReponsitory : ApiRepository() {


    fun price(
        map: ArrayMap<String, String?>,
        liveData: MutableLiveData<BaseResponse<Any>>
    ) {
        apiService.orderPrice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

}
