/*
 * Repository that fetches advice items through apiService. It hands the stream to a BaseObserver,
 * which is given the caller's LiveData and this repository.
 */
package com.lormetra.userwork.ui.activity.advice

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.AdviceBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdviceReponsitory : ApiRepository() {
    fun loadAdvices(liveData: MutableLiveData<BaseResponse<MutableList<AdviceBean>>>) {
        // The request runs on the io scheduler. Results are handled on the main thread, where the
        // activity's LiveData observer also runs.
        apiService.loadAdvice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BaseObserver(liveData, this)
                )
    }
}
