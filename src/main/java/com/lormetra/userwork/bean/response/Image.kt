/*
 * Pairs an image id and url with a PivotX object, all read-only.
 */
package com.lormetra.userwork.bean.response

data class Image(
    val id: Int,
    val pivot: PivotX,
    val url: String
)
