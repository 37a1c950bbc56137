/*
 * Sends the introduction edit request, which runs on the IO scheduler and is delivered on the main
 * thread.
 */
package com.lormetra.userwork.ui.activity.mine.introduce

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IntroduceReponsitory : ApiRepository() {

    /**
     * The response goes to a BaseObserver that is given the LiveData the activity observes.
     */
    fun editInfo(map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<Any>>) {
        apiService.editInfo(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }
}
