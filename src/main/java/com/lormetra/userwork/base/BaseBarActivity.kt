/*
 * Base activity for screens with a toolbar, following the same steps as BaseActivity and adding
 * toolbar setup and a light status bar. A view with id R.id.toolbar in the layout, if present,
 * becomes the support action bar with its title, up arrow and shadow turned off. The show methods
 * switch an optional multi-state view, and its reload action calls onRetry.
 */
package com.lormetra.userwork.base

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.utils.StatusBarUtil
import com.lormetra.userwork.widget.stateView.MultiStateView
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

abstract class BaseBarActivity : SupportActivity(), IBase, IView {


    /**
     * 跟布局
     */
    private lateinit var mRootView: View
    /**
     * StateView
     */
    private var mSimpleMultiStateView: SimpleMultiStateView? = null
    /**
     * TitleBar
     */
    protected var mToolbar: Toolbar? = null

    /**
     * initViewModel still precedes bindView, initToolBar follows it, and initStatus runs last,
     * after initData and initListener.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        mRootView = layoutInflater.inflate(getContentLayout(), null)
        setContentView(mRootView)
        initViewModel()
        mSimpleMultiStateView = getSimpleMultiStateView()
        bindView(mRootView, savedInstanceState)
        initToolBar()
        initStateView()
        initData()
        initListener()
        initStatus()
    }

    /**
     * 初始化ToolBar
     */
    private fun initToolBar() {
        // findViewById returns null when the layout has no such id, and then no action bar is set
        // up.
        mToolbar = findViewById(R.id.toolbar)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            // Elevation is cleared on the action bar and, from Lollipop (API 21) on, where
            // View.elevation exists, on the toolbar view itself.
            supportActionBar?.elevation = 0F
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar!!.elevation = 0F
            }
        }
    }


    /**
     * Open so a subclass can replace or skip the StatusBarUtil.StatusBarLightMode call.
     */
    open fun initStatus() {
        StatusBarUtil.StatusBarLightMode(this)
    }

    /**
     * 添加多种状态布局
     */
    private fun initStateView() {
        // A null return from any builder step skips the rest of the chain, including the reload
        // listener.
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

    /**
     * 显示 Loading 布局
     */
    override fun showLoading() {
        mSimpleMultiStateView?.showLoadingView()
    }

    /**
     * 显示 Content 布局
     */
    override fun showSuccess() {
        mSimpleMultiStateView?.showContent()
    }

    /**
     * 显示 Error 布局
     */
    override fun showError() {
        mSimpleMultiStateView?.showErrorView()
    }

    /**
     * 显示 NoNet 布局
     */
    override fun showNoNet() {
        mSimpleMultiStateView?.showNoNetView()
    }

    /**
     * 点击刷新
     */
    override fun onRetry() {

    }

    open fun initViewModel() {

    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun initListener() {
    }
}
