package com.lormetra.userwork.widget.dialog.callback

/**
 * Called when the user accepts the update offered by UpdateDialog.
 */
interface QuitListener {
    fun onQuit()
}
