/*
 * Sends the record-list request built from the given parameter map and feeds its result into the
 * caller's LiveData. The call runs on an IO thread and is observed on the main thread, and the
 * BaseObserver is given both that LiveData and this repository.
 */
package com.lormetra.userwork.ui.fragment.detail

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.RecordItemBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DetailsReponsitory : ApiRepository() {
    fun loadRecords(
        map: Map<String, Int>,
        liveData: MutableLiveData<BaseResponse<BasePage<MutableList<RecordItemBean>>>>
    ) {
        getApiService().loadRecords(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BasePage<MutableList<RecordItemBean>>>(liveData, this))
    }
}
