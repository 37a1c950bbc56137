/*
 * Loads a page of cases from the API and hands the result to a LiveData supplied by the caller.
 * The request runs on the IO scheduler, its result is observed on the main thread, and
 * BaseObserver, given both the LiveData and this repository, receives it.
 */
package com.lormetra.userwork.ui.fragment.cases.up

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CaseUpReponsitory : ApiRepository() {

    fun loadCases(map: ArrayMap<String, Int>, liveData: MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>) {
        apiService.loadCasesList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(liveData, this))
    }
}
