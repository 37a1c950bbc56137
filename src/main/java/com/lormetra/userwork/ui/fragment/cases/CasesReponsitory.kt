/*
 * Runs the case network calls and publishes their outcome through LiveData. Each call builds an
 * RxJava request from the API service, performs it on the io scheduler and delivers on the Android
 * main thread. It then hands the result to a BaseStateObserver along with the caller's target
 * LiveData, the shared loadState and this repository.
 */
package com.lormetra.userwork.ui.fragment.cases

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.observer.BaseStateObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.State

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CasesReponsitory(val loadState: MutableLiveData<State>) : ApiRepository() {

    /**
     * Passes the map unchanged to loadCasesList, and the result lands in the given page LiveData.
     */
    fun loadCases(
        map: ArrayMap<String, Int>,
        liveData: MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>
    ) {
        getApiService()
                .loadCasesList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseStateObserver(liveData, loadState, this))
    }

    fun caseOperate(
            id: String,
            type: String,
            liveData: MutableLiveData<BaseResponse<Any>>
    ) {
        getApiService()
                .caseOperate(id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseStateObserver(liveData, loadState, this))
    }

}
