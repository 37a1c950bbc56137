/*
 * Base fragment that keeps one root view for its whole life, reusing it when the view is created
 * again. It splits setup across lifecycle callbacks: arguments reach getBundle on attach, views
 * and listeners are set up in onViewCreated, and initData waits for onLazyInitView. The show
 * methods switch an optional multi-state view and do nothing when getSimpleMultiStateView returns
 * null; its reload action calls onRetry.
 */
package com.lormetra.userwork.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.widget.stateView.MultiStateView
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

abstract class BaseFragment : SupportFragment(), IBase, IView {


    /**
     * 跟布局
     */
    private var mRootView: View? = null
    /**
     * Context
     */
    private lateinit var mContext: Context
    /**
     * StateView
     */
    private var mSimpleMultiStateView: SimpleMultiStateView? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The inflated view is kept and reused, so it must be detached from its old parent first,
        // if it still has one; a view can have only one parent.
        mRootView = if (mRootView != null) {
            val parent = mRootView!!.parent as ViewGroup?
            parent?.removeView(mRootView)
            mRootView
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            inflater.inflate(getContentLayout(), container, false)
        }
        // mContext is lateinit and is set only here, so reading it before the first onCreateView
        // throws.
        mContext = mRootView!!.context
        return mRootView
    }


    /**
     * Unlike in the activities, initViewModel runs last here, after bindView and initListener, so
     * those hooks cannot yet use anything initViewModel sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ARouter.getInstance().inject(this)
        mSimpleMultiStateView = getSimpleMultiStateView()
        bindView(view, savedInstanceState)
        initStateView()
        initListener()
        initViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getBundle is skipped when there are no arguments. Because onAttach comes before
        // onCreateView, a subclass can read its arguments before its layout exists.
        arguments?.let {
            getBundle(it)
        }
    }

    /**
     * Data loading is tied to the lazy-init callback of SupportFragment rather than to
     * onViewCreated.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initData()
    }

    /**
     * 初始化多种状态布局
     */
    private fun initStateView() {
        mSimpleMultiStateView?.run {
            setEmptyResource(R.layout.view_empty)
                ?.setRetryResource(R.layout.view_retry)
                ?.setLoadingResource(R.layout.view_loading)
                ?.setNoNetResource(R.layout.view_nonet)
                ?.build()
                ?.setOnReLoadListener(object : MultiStateView.onReLoadListener {
                    override fun onReload() {
                        onRetry()
                    }
                })
        }
    }

    /**
     * 显示loading布局
     */
    override fun showLoading() {
        mSimpleMultiStateView?.showLoadingView()
    }


    override fun showSuccess() {
        mSimpleMultiStateView?.showContent()
    }

    override fun showError() {
        mSimpleMultiStateView?.showErrorView()
    }

    override fun showNoNet() {
        mSimpleMultiStateView?.showNoNetView()
    }

    override fun onRetry() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    open fun getBundle(args: Bundle?) {

    }

    open fun initViewModel() {

    }

    override fun initListener() {
    }
}
