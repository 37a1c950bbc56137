/*
 * Turns a page number and type into request parameters for the record list and hands them, with
 * the shared mRecordData LiveData, to the repository.
 */
package com.lormetra.userwork.ui.fragment.detail

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.RecordItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

class DetailsViewModel(application: Application) :
    BaseViewModel<DetailsReponsitory>(application) {

    val mRecordData = MutableLiveData<BaseResponse<BasePage<MutableList<RecordItemBean>>>>()

    fun loadRecords(page: Int = 1, type: Int) {
        val map = ArrayMap<String, Int>()
        map["page"] = page
        // Page size is fixed at 10; for example, loadRecords(3, 2) sends page=3, pageSize=10,
        // type=2.
        map["pageSize"] = 10
        map["type"] = type
        mRepository.loadRecords(map, mRecordData)
    }

}
