/*
 * Holds one LiveData per screen request and forwards each call to AppointmentReponsitory, which
 * fills the matching field; AppointmentActivity observes all three.
 */
package com.lormetra.userwork.ui.activity.home

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

/**
 *Function:   AppointmentViewModel和Reponsitory之间建立一道桥梁
 *           1. AppointmentViewModel可以持有数据
 *           2. LiveData可以分发数据给UI层
 */

class AppointmentViewModel(application:Application) : BaseViewModel<AppointmentReponsitory>(application) {

    val mOrdersData:MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>> = MutableLiveData()

    val mExpireData:MutableLiveData<BaseResponse<ExpireBean>> = MutableLiveData()

    val mPhoneData:MutableLiveData<BaseResponse<MobileBean>> = MutableLiveData()

    /**
     * Pages are fixed at 10 rows. For page 2 of type t, the map is type=t, page=2, pageSize=10,
     * all as strings.
     */
    fun loadOrders(page:Int,type:Int) {
        var map  = ArrayMap<String,String>()
        map.put("type",type.toString())
        map.put("page",page.toString())
        map.put("pageSize",10.toString())
        mRepository.loadOrders(map,mOrdersData)
    }

    /**
     * This takes no order id, so the activity keeps track of which order the result belongs to.
     */
    fun checkPrice() {
        mRepository.checkPrice(mExpireData)
    }

    fun getMobile(id:Int) {
        mRepository.getMobile(id,mPhoneData)
    }
}
