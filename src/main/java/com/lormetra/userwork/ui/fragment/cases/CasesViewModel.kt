/*
 * Empty view model typed to CasesReponsitory. CasesFragment is built on it.
 */
package com.lormetra.userwork.ui.fragment.cases

import android.app.Application

import com.lormetra.userwork.base.BaseViewModel

class CasesViewModel(application: Application) : BaseViewModel<CasesReponsitory>(application) {

}
