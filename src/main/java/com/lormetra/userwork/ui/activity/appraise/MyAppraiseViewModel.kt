/*
 * Holds the summary and list responses used by both appraisal screens. Each load is delegated to
 * MyAppraiseReponsitory with the matching LiveData.
 */
package com.lormetra.userwork.ui.activity.appraise

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.AppraiseBean
import com.lormetra.userwork.bean.response.AppraiseInfoBean
import com.lormetra.userwork.net.response.BaseResponse

class MyAppraiseViewModel(application: Application) : BaseViewModel<MyAppraiseReponsitory>(application) {
    val mAppraiseData = MutableLiveData<BaseResponse<AppraiseBean>>()
    val mAppraiseListData = MutableLiveData<BaseResponse<AppraiseInfoBean>>()
    /**
     * Transformations.map recomputes only while mTag is observed, turning each tag of the latest
     * summary into its name, so tags named A and B become ["A", "B"].
     */
    val mTag: LiveData<List<String>> = Transformations.map(mAppraiseData) { it.data.tag.map { it.name } }
    /**
     * 获取标签
     */
    fun getAppraises() {
        mRepository.getAppraises(mAppraiseData)
    }

    /**
     * 评论列表
     */
    fun loadAppraisesList(type: Int, page: Int) {
        mRepository.loadAppraisesList(type, page, 10, mAppraiseListData)
    }


}
