/*
 * Item actions that OrderListFragment implements, each taking a list position and an order id.
 */
package com.lormetra.userwork.ui.fragment.order.callback

interface OrderCallBack {
    fun link(position: Int,id:Int)
    fun checkPrice(position: Int,id:Int)
}
