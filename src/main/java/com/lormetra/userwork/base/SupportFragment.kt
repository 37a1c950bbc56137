package com.lormetra.userwork.base

import android.os.Bundle
import com.trello.rxlifecycle2.components.support.RxFragment
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate

/**
 * 根据ISupportFragment定制的基类, the fragment twin of SupportActivity: extends RxFragment and
 * hands its lifecycle to a SupportFragmentDelegate, which calls onLazyInitView once, the first time
 * the fragment is visible to the user (resumed, not hidden, user-visible hint set, parent visible).
 */
abstract class SupportFragment : RxFragment(), ISupportFragment {
    private val mDelegate = SupportFragmentDelegate(this)

    override fun getSupportDelegate(): SupportFragmentDelegate {
        return mDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
    }

    /**
     * Show/hide by a FragmentManager (add/hide/show) reaches the delegate here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.onHiddenChanged(hidden)
    }

    /**
     * Pager adapters mark their off-screen pages as not visible to the user here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 懒加载: called once, when the fragment is first visible to the user; load data here.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
    }
}
