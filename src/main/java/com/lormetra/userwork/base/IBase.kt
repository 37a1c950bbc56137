package com.lormetra.userwork.base

import android.os.Bundle
import android.view.View
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

/**
 * 1、初始化布局ID
 * 2、初始化控件
 * 3、加载数据
 */
interface IBase {
    /**
     * 初始化布局ID
     */
    fun getContentLayout(): Int

    /**
     * 加载布局
     */
    fun bindView(view: View, savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 初始化事件
     */
    fun initListener()
    /**
     * 初始化SimpleMultiStateView
     */
    fun getSimpleMultiStateView(): SimpleMultiStateView?
}
