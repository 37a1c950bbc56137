/*
 * Holds an order's id and number, with the total money kept as a String.
 */
package com.lormetra.userwork.bean.response

data class FeePayBean(
    val order_id: Int,
    val order_no: String,
    val total_money: String
)
