/*
 * Holds the live data behind the logon selection screen: each load method hands a live data holder
 * to the repository, which fills it with a city or service response. Two mapped lists are built
 * from the service responses as they arrive. mService keeps items at one level of the tree, and
 * mService2 builds a recommendation list from the items under pid 10000.
 */
package com.lormetra.userwork.ui.activity.logonSelect

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils

class LogonSelectViewModel(application: Application) : BaseViewModel<LogonSelectReponsitory>(application) {
    /**
     * 城市数据
     */
    val mCityData = MutableLiveData<BaseResponse<List<AreaBean>>>()

    /**
     * 服务数据
     */
    val mServiceData = MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>()
    val mService: LiveData<List<ServiceItemBean>> = Transformations.map(mServiceData) { response ->
        return@map response.data.data.filter {
            // Items whose pid is 10000 pass only at level 3, and all others only at level 2. For
            // example, an item with pid 10000 and level 2 is dropped.
            if (it.pid == 10000) it.level == 3 else it.level == 2
        }
    }

    /**
     * 推荐数据
     */
    val mServiceData2 = MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>()
    val mService2: LiveData<List<ServiceItemBean>> = Transformations.map(mServiceData2) { response ->
        val list = response.data.data.filter { it.pid == 10000 }
        LogUtils.e(GsonUtils.toJson(list))
        val services = arrayListOf<ServiceItemBean>()
        // Recommended entries (is_recommend == 1) come first in the result.
        services.addAll(list.filter { it.is_recommend == 1 })
        // Then come the children of every pid-10000 entry, whether or not that entry was
        // recommended. Empty child lists are skipped.
        list.map { it.child }.filter { it.isNotEmpty() }.forEach {
            services.addAll(it)
        }
        return@map services.toList()
    }

    fun loadCity() {
        mRepository.loadCity(mCityData)
    }

    fun getServiceList(pid: Int) {
        // The pid is sent as a single-entry parameter map.
        val map = ArrayMap<String, Int>()
        map["pid"] = pid
        mRepository.getServiceList(map, mServiceData)
    }

    fun getServiceList2(pid: Int) {
        val map = ArrayMap<String, Int>()
        map["pid"] = pid
        mRepository.getServiceList2(map, mServiceData2)
    }

}
