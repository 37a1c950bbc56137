/*
 * Callback interface told the user name and collected article ids after a login succeeds.
 */
package com.lormetra.userwork.state.callback

interface LoginSuccessListener {

    fun loginSuccess(userName: String, collectArticleIds: MutableList<Int>?)
}
