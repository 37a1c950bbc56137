/*
 * User state for a logged-out session: collect, startCollectActivity, startTodoActivity and login
 * all go to the private startLoginActivity, and the collect listener is never called.
 */
package com.lormetra.userwork.state

import android.content.Context

import com.lormetra.userwork.state.callback.CollectListener

class LogoutState : UserState {
    override fun collect(context: Context?, position: Int, listener: CollectListener) {
        startLoginActivity(context)
    }

    override fun startCollectActivity(context: Context?) {
        startLoginActivity(context)
    }

    override fun startTodoActivity(context: Context?) {
        startLoginActivity(context)
    }

    override fun startEditTodoActivity(context: Context?) {

    }

    override fun login(context: Context?) {
        startLoginActivity(context)
    }

    private fun startLoginActivity(context: Context?){
    }
}
