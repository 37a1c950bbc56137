/*
 * Pairs a category_id with a worker_id; equality compares both fields.
 */
package com.lormetra.userwork.bean.response

data class Pivot(
    val category_id: Int,
    val worker_id: Int
)
