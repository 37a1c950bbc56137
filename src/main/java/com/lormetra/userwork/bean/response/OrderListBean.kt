/*
 * Immutable holder for one order entry, with expire_time held as Long.
 */
package com.lormetra.userwork.bean.response

data class OrderListBean(
    val id: Int,
    val order: Order,
    val order_id: Int,
    val order_no: String = "",
    val expire_time: Long,
    val order_status: Int,
)
