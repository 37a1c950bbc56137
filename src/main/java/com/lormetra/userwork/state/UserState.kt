/*
 * Contract for the logged-in and logged-out behaviours that UserInfo delegates to; each action
 * takes a nullable Context.
 */
package com.lormetra.userwork.state

import android.content.Context

import com.lormetra.userwork.state.callback.CollectListener

interface UserState {
    // 处理用户收藏操作
    fun collect(context: Context?, position: Int, listener: CollectListener)

    // 处理启动收藏列表
    fun startCollectActivity(context: Context?)

    // 启动待办页面
    fun startTodoActivity(context: Context?)

    // 启动编辑待办页面
    fun startEditTodoActivity(context: Context?)

    fun login(context: Context?)
}
