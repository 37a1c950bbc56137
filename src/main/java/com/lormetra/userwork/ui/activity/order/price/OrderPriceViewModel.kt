/*
 * Builds the request map for one quote and hands it, together with mPriceData, to the repository.
 * The repository fills that LiveData with the server reply, which OrderPriceActivity observes.
 */
package com.lormetra.userwork.ui.activity.order.price

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.net.response.BaseResponse

class OrderPriceViewModel(application: Application) : BaseViewModel<OrderPriceReponsitory>(application) {



    val mPriceData = MutableLiveData<BaseResponse<Any>>()

    fun price(
        id: String? = "", money: String, explain: String
    ) {
        val map = ArrayMap<String, String?>()
        map["id"] = id
        // With an empty money string the service_all_money key is left out of the map rather than
        // sent empty. A null id is still stored under "id".
        if (money.isNotEmpty()) {
            map["service_all_money"] = money
        }
        map["quoted_price_explain"] = explain
        mRepository.price(map, mPriceData)
    }

}
