/*
 * Builds request parameters for listing and operating on cases and passes them to CasesReponsitory
 * along with LiveData that the screen observes. loadCases feeds pages of case items into
 * mCasesData. caseOperate feeds its response into mOperateData, or posts an empty state on
 * loadState when the id is empty.
 */
package com.lormetra.userwork.ui.fragment.cases.up

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseStateViewModel
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.State
import com.lormetra.userwork.state.StateType
import com.lormetra.userwork.ui.fragment.cases.CasesReponsitory

class CaseUpViewModel(application: Application) : BaseStateViewModel<CasesReponsitory>(application) {
    val mCasesData = MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>()
    /**
     * Receives the result of caseOperate; its body type is Any, so observers get it untyped.
     */
    val mOperateData = MutableLiveData<BaseResponse<Any>>()

    fun loadCases(page: Int, type: Int) {
        // For example, loadCases(2, 1) sends frozen_status 1, page 2 and a fixed pageSize of 10.
        val maps = ArrayMap<String, Int>()
        maps.put("frozen_status", type)
        maps.put("page", page)
        maps.put("pageSize", 10)
        mRepository.loadCases(maps, mCasesData)
    }

    fun caseOperate(id: String, type: String) {
        // An empty id sends no request, and mOperateData gets no new value; the empty state ends
        // the loading that the page started.
        if (id.isEmpty()) return loadState.postValue(State(StateType.EMPTY))
        mRepository.caseOperate(id, type, mOperateData)
    }


}
