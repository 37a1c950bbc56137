/*
 * Immutable data class with an id, a name and a PivotXXX pivot, all required and non-null.
 */
package com.lormetra.userwork.bean.response

data class Tag(
    val pivot: PivotXXX,
    val id: Int,
    val name: String
)
