/*
 * An immutable order reply whose total amount is a string, not a number.
 */
package com.lormetra.userwork.bean.response

data class AdvicePayBean(
    val order_id: Int,
    val order_no: String,
    val total_money: String
)
