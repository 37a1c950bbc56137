/*
 * Immutable record pairing an image id and URL with a PivotXX value.
 */
package com.lormetra.userwork.bean.response

data class ImageXX(
    val id: Int,
    val pivot: PivotXX,
    val url: String
)
