/*
 * Requests one page of cases. loadCases builds a map with frozen_status 2, the given page and a
 * page size of ten, then gives it with mCasesData to CasesReponsitory.loadCases, which is left to
 * deliver the response.
 */
package com.lormetra.userwork.ui.fragment.cases.down

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.fragment.cases.CasesReponsitory

class CasesDownViewModel(application: Application) : BaseViewModel<CasesReponsitory>(application) {
    val mCasesData = MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>()

    fun loadCases(page: Int) {
        val params = ArrayMap<String, Int>()
        params["frozen_status"] = 2
        params["page"] = page
        params["pageSize"] = 10
        mRepository.loadCases(params, mCasesData)
    }

}
