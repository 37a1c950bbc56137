/*
 * Money and creation time stay raw strings; type is an unchecked integer.
 */
package com.lormetra.userwork.bean.response

data class RecordItemBean(
    val created_at: String,
    val money: String,
    val title: String,
    val type: Int
)
