/*
 * Callback interface through which a list item's position is reported for collecting.
 */
package com.lormetra.userwork.state.callback

interface CollectListener {
    fun collect(position: Int)
}
