/*
 * Builds request parameters and starts repository calls that feed three LiveData: order pages, a
 * mobile number, and the expiry and real-name check. The fragment observes these LiveData, and no
 * function here returns a result. Each request reuses the same LiveData, so observers see only the
 * latest value.
 */
package com.lormetra.userwork.ui.fragment.order.list

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseStateViewModel
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

class OrderListViewModel(application: Application) : BaseStateViewModel<OrderReponsitory>(application) {
    val mOrdersData = MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>>()
    fun loadOrders(page: Int,type:Int?) {
        val map = ArrayMap<String, String>()
        // A type that matches no constant, including null, sends no "type" key. Otherwise the key
        // carries that constant's value, for example ORDER_PRICE_END as its decimal string.
        when(type){
            Constant.ORDER_MEET_WAIT->{
                map["type"] = Constant.ORDER_MEET_WAIT.toString()
            }
            Constant.ORDER_PRICE_END->{
                map["type"] = Constant.ORDER_PRICE_END.toString()
            }
            Constant.ORDER_CONNET_WAIT->{
                map["type"] = Constant.ORDER_CONNET_WAIT.toString()
            }
            Constant.ORDER_CONNET_END->{
                map["type"] = Constant.ORDER_CONNET_END.toString()
            }
        }
        map["page"] = page.toString()
        // The page size is fixed at 10 for every type and page.
        map["pageSize"] = 10.toString()
        mRepository.loadOrders(map, mOrdersData)
    }
    val mPhoneData = MutableLiveData<BaseResponse<MobileBean>>()
    fun getMobile(id:Int){
        mRepository.getMobile(id,mPhoneData)
    }

    val mExpireData = MutableLiveData<BaseResponse<ExpireBean>>()
    fun checkPrice(){
        mRepository.checkPrice(mExpireData)
    }
}
