/*
 * Callback contract that receives the position of a selected adapter item.
 */
package com.lormetra.userwork.ui.adapter

interface AdapterSelectListener {
    fun onSelect(position: Int)
}
