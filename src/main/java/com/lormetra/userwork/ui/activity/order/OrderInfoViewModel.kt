/*
 * Holds one LiveData per order-screen request and passes each call to OrderInfoReponsitory with
 * the matching LiveData. Repeated calls therefore post into the same stream the activity observes.
 * mRepository is supplied by BaseViewModel.
 */
package com.lormetra.userwork.ui.activity.order

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderInfoBean
import com.lormetra.userwork.net.response.BaseResponse

class OrderInfoViewModel(application: Application) : BaseViewModel<OrderInfoReponsitory>(application) {
    val mOrderInfoData = MutableLiveData<BaseResponse<OrderInfoBean>>()
    val mPhoneData = MutableLiveData<BaseResponse<MobileBean>>()
    val mExpireData = MutableLiveData<BaseResponse<ExpireBean>>()


    fun loadOrders(id: String) {
        mRepository.loadOrder(id,mOrderInfoData)
    }

    /**
     * Takes the numeric id that the activity parses from its string id.
     */
    fun getMobile(id: Int) {
        mRepository.getMobile(id, mPhoneData)
    }

    fun checkPrice(){
        mRepository.checkPrice(mExpireData)
    }
}
