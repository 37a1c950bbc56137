/*
 * Same shape as ImageXX, except its pivot field holds a PivotXXXX.
 */
package com.lormetra.userwork.bean.response

data class ImageXXX(
    val id: Int,
    val pivot: PivotXXXX,
    val url: String
)
