/*
 * Runs three network requests through the same RxJava chain: the city list and two service-list
 * queries. Each request is subscribed on the io scheduler and delivered on the Android main
 * thread. Each result goes to a BaseObserver built from the caller's LiveData and this repository.
 */
package com.lormetra.userwork.ui.activity.logonSelect

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogonSelectReponsitory : ApiRepository(){
    /**
     * The argument 1 is fixed, so every call sends the same request to loadCityList.
     */
    fun loadCity(liveData: MutableLiveData<BaseResponse<List<AreaBean>>>)=
            getApiService().loadCityList(1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))

    fun getServiceList(map:ArrayMap<String,Int>,liveData: MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>)=
            getApiService().getServiceList(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))
    /**
     * Matches getServiceList except for the API method it calls. The activity chooses between the
     * two by the selected pid.
     */
    fun getServiceList2(map:ArrayMap<String,Int>,liveData: MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>)=
            getApiService().getServiceList2(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))
}
