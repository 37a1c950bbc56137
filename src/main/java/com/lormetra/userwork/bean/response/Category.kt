/*
 * Holds a category's id and name together with its Pivot object.
 */
package com.lormetra.userwork.bean.response

data class Category(
    val id: Int,
    val name: String,
    val pivot: Pivot
)
