/*
 * User state for a logged-in session: collect passes the position straight to the listener, while
 * the activity-start and login calls take no action here.
 */
package com.lormetra.userwork.state

import android.content.Context

import com.lormetra.userwork.state.callback.CollectListener

class LoginState : UserState {
    override fun collect(context: Context?, position: Int, listener: CollectListener) {
        listener.collect(position)
    }

    override fun startCollectActivity(context: Context?) {

    }

    override fun startTodoActivity(context: Context?) {

    }

    override fun startEditTodoActivity(context: Context?) {

    }

    override fun login(context: Context?) {

    }
}
