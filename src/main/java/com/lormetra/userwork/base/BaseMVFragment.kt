/*
 * Fragment base whose view model from ViewModelProvider is set only after bindView and
 * initListener have run.
 */
package com.lormetra.userwork.base

import androidx.lifecycle.ViewModelProvider

import com.lormetra.userwork.utils.Util

abstract class BaseMVFragment<VM : BaseViewModel<*>> : BaseFragment() {

    protected lateinit var mViewModel: VM


    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[Util.getClass(this)]
    }
}
