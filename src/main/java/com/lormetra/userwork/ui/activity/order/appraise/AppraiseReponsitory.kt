/*
 * Fetches a worker's appraisals by id through the shared apiService. The request runs on an IO
 * thread and its callbacks run on the main thread, in a BaseObserver that is given the caller's
 * LiveData and this repository.
 */
package com.lormetra.userwork.ui.activity.order.appraise

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.WorkAppraiseItemBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppraiseReponsitory : ApiRepository() {

    fun loadWorkerAppraises(id: String, liveData: MutableLiveData<BaseResponse<List<WorkAppraiseItemBean>>>) {
        apiService.loadWorkerAppraises(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }
}
