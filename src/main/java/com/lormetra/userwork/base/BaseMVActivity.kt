/*
 * Creates the view model in initViewModel, before bindView, from ViewModelProvider for the class
 * Util.getClass(this) returns.
 */
package com.lormetra.userwork.base

import androidx.lifecycle.ViewModelProvider

import com.lormetra.userwork.utils.Util

abstract class BaseMVActivity<VM : BaseViewModel<*>> : BaseActivity() {

    /**
     * ViewModel
     */
    protected lateinit var mViewModel: VM

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[Util.getClass(this)]
    }
}
