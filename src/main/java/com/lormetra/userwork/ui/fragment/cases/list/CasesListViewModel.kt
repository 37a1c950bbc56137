/*
 * Adds nothing to BaseViewModel; the case list screen uses it with CasesReponsitory.
 */
package com.lormetra.userwork.ui.fragment.cases.list

import android.app.Application

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.ui.fragment.cases.CasesReponsitory

class CasesListViewModel(application: Application) : BaseViewModel<CasesReponsitory>(application){
}
