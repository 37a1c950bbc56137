package com.lormetra.userwork.widget.dialog.callback

/**
 * Called when the user confirms a NotificationDialog.
 */
interface NotificationListener {
    fun onSet()
}
