/*
 * Holds the raw appraisal response and derives two display lists from it, image URLs and tag
 * names, both taken from the first appraisal only. loadWorkerAppraises has the repository fill
 * mAppraiseData, and the mapped LiveData recompute whenever it changes while they are observed.
 */
package com.lormetra.userwork.ui.activity.order.appraise

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.WorkAppraiseItemBean
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.response.BaseResponse

class AppraiseViewModel(application: Application) :
    BaseViewModel<AppraiseReponsitory>(application) {

    val mAppraiseData = MutableLiveData<BaseResponse<List<WorkAppraiseItemBean>>>()

    val mImageData: LiveData<List<String>> =
        Transformations.map(mAppraiseData) {
            val data = it.data
            if (data.isNullOrEmpty()) listOf() else {
                // Each image's url is appended to APP_BASE_URL_IMAGE to make a full address. Null
                // or empty data gives an empty list, which clears the grid.
                it.data[0].images.map { value -> ApiConstants.APP_BASE_URL_IMAGE + value.url }
            }
        }

    val mtTagsData: LiveData<List<String>> = Transformations.map(mAppraiseData) {
        val data = it.data
        if (data.isNullOrEmpty()) listOf() else {
            it.data[0].tags.map { value ->
                value.name
            }
        }
    }

    fun loadWorkerAppraises(id: String) {
        mRepository.loadWorkerAppraises(id, mAppraiseData)
    }
}
