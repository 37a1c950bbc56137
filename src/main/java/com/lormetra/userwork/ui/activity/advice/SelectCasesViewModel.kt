/*
 * Builds the case-list query and turns each page response into the item list the screen shows.
 * loadCases sends the query through the repository, which fills mCasesData. mSelectCasesData maps
 * every new response to the inner item list, with each item's show set to true.
 */
package com.lormetra.userwork.ui.activity.advice

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

class SelectCasesViewModel(application: Application) : BaseViewModel<SelectCasesReponsitory>(application) {
    val mCasesData = MutableLiveData<BaseResponse<BasePage<List<CaseItemBean>>>>()
    val mSelectCasesData: LiveData<List<CaseItemBean>> = Transformations.map(mCasesData) {
        // apply returns the same item, so each bean is changed in place to show = true rather
        // than copied.
        it.data.data.map { item ->
            item.apply {
                this.show = true
            }
        }.toMutableList()
    }
    fun loadCases(page: Int) {
        val map = ArrayMap<String, Int>()
        // Each call sends the same frozen_status and pageSize and changes only page; for example,
        // loadCases(2) sends page=2 with pageSize=10.
        map["frozen_status"] = 0
        map["page"] = page
        map["pageSize"] = 10
        mRepository.loadCases(map, mCasesData)
    }
}
