/*
 * Process-wide registry that fans a login result out to every registered LoginSuccessListener in
 * the order they were added.
 */
package com.lormetra.userwork.state.callback

object LoginSuccessState {

    var listeners: ArrayList<LoginSuccessListener> = ArrayList()

    fun addListener(listener: LoginSuccessListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LoginSuccessListener) {
        listeners.remove(listener)
    }

    /**
     * The list is iterated directly, so a listener that adds or removes listeners from inside
     * loginSuccess makes the loop throw.
     */
    fun notifyLoginState(name: String, collectIds: MutableList<Int>?) {
        for (listener in listeners) {
            listener.loginSuccess(name, collectIds)
        }
    }
}
