/*
 * Base activity that inflates the subclass layout as the whole content view, injects routed extras
 * and runs the subclass hooks in a fixed order. It also drives an optional multi-state view
 * through the show methods: loading, content, error and no-network. Every show method does nothing
 * when getSimpleMultiStateView returns null, and the reload action of that view ends in onRetry,
 * which is empty here.
 */
package com.lormetra.userwork.base

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.widget.stateView.MultiStateView
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

abstract class BaseActivity : SupportActivity(), IBase, IView {

    /**
     * 跟布局
     */
    private lateinit var mRootView: View
    /**
     * StateView
     */
    private var mSimpleMultiStateView: SimpleMultiStateView? = null

    /**
     * initViewModel runs before bindView, so a subclass can use its view model while binding.
     * getSimpleMultiStateView is called after setContentView, so it can find its view in the
     * inflated layout.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        mRootView = layoutInflater.inflate(getContentLayout(), null)
        setContentView(mRootView)
        initViewModel()
        mSimpleMultiStateView = getSimpleMultiStateView()
        bindView(mRootView, savedInstanceState)
        initStateView()
        initData()
        initListener()
    }


    /**
     * 添加多种状态布局
     */
    private fun initStateView() {
        // Each builder step is null-safe, so a null return stops the chain before build and the
        // reload listener are reached.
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
                }
                )
        }
    }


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

    open fun initViewModel() {

    }

    override fun initListener() {
    }
}
