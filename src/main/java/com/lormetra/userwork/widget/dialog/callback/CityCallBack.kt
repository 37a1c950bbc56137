/*
 * Callback that receives the chosen area text and its id as a string.
 */
package com.lormetra.userwork.widget.dialog.callback

interface CityCallBack {

    fun select(area: String, addressId: String)
}
