/*
 * Immutable holder pairing an Order with its number, status and money amounts kept as text.
 */
package com.lormetra.userwork.bean.response

data class OrderInfoBean (
    val id: Int,
    val order: Order,
    val order_id: Int,
    val order_no: String = "",
    val order_status: Int,
    val quoted_price_explain: String = "",
    val service_all_money: String = "0.00",
    val service_door_money: String = "0.00"
)
