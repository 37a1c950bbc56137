/*
 * View model that owns the advice LiveData and passes it to AdviceReponsitory each time
 * loadAdvices is called.
 */
package com.lormetra.userwork.ui.activity.advice

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.AdviceBean
import com.lormetra.userwork.net.response.BaseResponse

class AdviceViewModel(application: Application) : BaseViewModel<AdviceReponsitory>(application) {

    /**
     * The same instance is reused for every load, so observers see each new response.
     */
    val mAdvicesData = MutableLiveData<BaseResponse<MutableList<AdviceBean>>>()

    fun loadAdvices() {
        mRepository.loadAdvices(mAdvicesData)
    }

}
