/*
 * Binds an activity to a view model of type VM and turns each loadState value it posts into a
 * showSuccess or showLoading call; mViewModel stays unset until initViewModel runs.
 */
package com.lormetra.userwork.base

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormetra.userwork.state.State
import com.lormetra.userwork.state.StateType
import com.lormetra.userwork.utils.Util

abstract class BaseMVStateBarActivity<VM : BaseViewModel<*>> : BaseBarActivity() {
    protected lateinit var mViewModel: VM

    private val observer: Observer<State> by lazy {
        Observer { state ->
            if (state != null) {
                // Only SUCCESS and LOADING change the view; every other code is ignored here.
                when (state.code) {
                    StateType.SUCCESS -> showSuccess()
                    StateType.LOADING -> showLoading()
                    else -> {
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(Util.getClass<VM>(this))
        mViewModel.loadState.observe(this, observer)
    }
}
