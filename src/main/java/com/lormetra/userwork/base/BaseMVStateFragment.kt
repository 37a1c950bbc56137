/*
 * Gives a fragment a state-aware view model of type VM and routes each loadState value: SUCCESS
 * and LOADING switch the view, while ERROR, NETWORK_ERROR, TIP and EMPTY all end in onComplete, an
 * empty hook subclasses may override.
 */
package com.lormetra.userwork.base

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lormetra.userwork.state.State
import com.lormetra.userwork.state.StateType
import com.lormetra.userwork.utils.Util

abstract class BaseMVStateFragment<VM : BaseStateViewModel<*>> : BaseFragment() {
    protected lateinit var mViewModel: VM

    private val observer: Observer<State> by lazy {
        Observer { state ->
            if (state != null) {
                when (state.code) {
                    StateType.SUCCESS -> showSuccess()
                    StateType.LOADING -> showLoading()
                    StateType.ERROR -> onComplete()
                    StateType.NETWORK_ERROR -> onComplete()
                    StateType.TIP -> onComplete()
                    StateType.EMPTY -> onComplete()
                    else -> {
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        // With the fragment as owner, updates arrive only while it is started; mViewModel is
        // lateinit, so reading it before this runs throws.
        mViewModel = ViewModelProvider(this).get(Util.getClass<VM>(this))
        mViewModel.loadState.observe(this, observer)
    }

    /**
     * 加载结束（出错、无网络、提示、空数据）时回调
     */
    open fun onComplete() {

    }

}
