/*
 * An immutable advice record whose prices stay strings, unlike its integer id and count.
 */
package com.lormetra.userwork.bean.response

data class AdviceBean3(
    val id: Int,
    val month_price: String,
    val num: Int,
    val position: Int,
    val year_price: String
)
