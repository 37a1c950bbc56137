/*
 * Runs the two appraisal API calls on the IO scheduler and observes them on the Android main
 * thread. Each result goes to a BaseObserver built with the caller's LiveData and this repository.
 */
package com.lormetra.userwork.ui.activity.appraise

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.AppraiseBean
import com.lormetra.userwork.bean.response.AppraiseInfoBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyAppraiseReponsitory : ApiRepository() {

    fun getAppraises(liveData: MutableLiveData<BaseResponse<AppraiseBean>>) {
        apiService.getAppraises()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * page and pageSize go straight to the API. MyAppraiseViewModel always passes 10 as the page
     * size.
     */
    fun loadAppraisesList(type: Int, page: Int, pageSize: Int, liveData: MutableLiveData<BaseResponse<AppraiseInfoBean>>) {
        apiService.loadAppraisesList(type,page,pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }
}
