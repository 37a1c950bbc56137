/*
 * Image record of id and URL whose pivot is a PivotXXXXXX value.
 */
package com.lormetra.userwork.bean.response

data class ImageXXXX(
    val id: Int,
    val pivot: PivotXXXXXX,
    val url: String
)
