/*
 * Holds the same id and name fields as TagX, but types its pivot as PivotXXXXXXX instead.
 */
package com.lormetra.userwork.bean.response

data class TagXX(
    val id: Int,
    val name: String,
    val pivot: PivotXXXXXXX
)
