/*
 * Holds the same id and name fields as Tag, but types its pivot as PivotXXXXX instead.
 */
package com.lormetra.userwork.bean.response

data class TagX(
    val id: Int,
    val name: String,
    val pivot: PivotXXXXX
)
