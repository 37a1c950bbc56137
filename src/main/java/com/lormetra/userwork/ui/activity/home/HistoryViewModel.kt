/*
 * Builds the query for one page of orders and hands it to HistoryReponsitory, which fills
 * mOrdersData.
 */
package com.lormetra.userwork.ui.activity.home

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

class HistoryViewModel(application: Application) : BaseViewModel<HistoryReponsitory>(application) {


    /**
     * One instance for the ViewModel's lifetime, so a refresh and a load-more both land in the
     * same LiveData that HistoryActivity observes.
     */
    val mOrdersData: MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>> = MutableLiveData<BaseResponse<BasePage<List<OrderListBean>>>>()


    fun loadOrders(page: Int) {
        val map = ArrayMap<String,String>()

        // Both type values are sent as one comma-joined string under a single key.
        map.put("type","2,5")
        map.put("page",page.toString())
        // Every request asks for 10 rows, whatever the page.
        map.put("pageSize",10.toString())
        mRepository.loadOrders(map, mOrdersData)
    }


}
