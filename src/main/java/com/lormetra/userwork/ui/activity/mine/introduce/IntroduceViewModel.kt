/*
 * Holds the LiveData the introduction screen observes and turns the entered text into a one-entry
 * map keyed personal_introduce for the repository.
 */
package com.lormetra.userwork.ui.activity.mine.introduce

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils

class IntroduceViewModel(application: Application) : BaseViewModel<IntroduceReponsitory>(application) {
    val mEditData = MutableLiveData<BaseResponse<Any>>()
    /**
     * The text defaults to empty, but the activity always passes the EditText content.
     */
    fun editInfo(personal_introduce:String="") {
        var map = ArrayMap<String,String>()
        map["personal_introduce"] = personal_introduce
        LogUtils.e(GsonUtils.toJson(map))
        mRepository.editInfo(map,mEditData)
    }
}
