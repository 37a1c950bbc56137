/*
 * CasesFragment casts its host activity to this and calls showBottom.
 */
package com.lormetra.userwork.ui.callBack

interface MainCallBack {
    fun showBottom(show: Boolean)
}
