/*
 * Fetches one page of case items with the given query map, running the request on the io scheduler
 * and handling the result on the main thread. BaseObserver is given liveData and this repository,
 * so the response reaches the view model through that LiveData.
 */
package com.lormetra.userwork.ui.activity.advice

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectCasesReponsitory : ApiRepository() {
    fun loadCases(
        map: ArrayMap<String, Int>,
        liveData: MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>
    ) {
        getApiService().loadCasesList(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BasePage<List<CaseItemBean>>>(liveData, this))
    }
}
