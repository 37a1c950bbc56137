/*
 * Loads frozen cases one page at a time: loadCases builds a query map and passes it, with
 * mCasesData for the result, to the repository from BaseViewModel.
 */
package com.lormetra.userwork.ui.fragment.cases.freeze

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.fragment.cases.CasesReponsitory

class CasesFreezeViewModel(application: Application) :
    BaseViewModel<CasesReponsitory>(application) {

    val mCasesData = MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>()

    /**
     * The query asks for frozen_status 1 with a fixed page size of 10 and takes only the page
     * number from the caller.
     */
    fun loadCases(page: Int) {
        val map = ArrayMap<String, Int>()
        map["frozen_status"] = 1
        map["page"] = page
        map["pageSize"] = 10
        mRepository.loadCases(map,mCasesData)
    }
}
