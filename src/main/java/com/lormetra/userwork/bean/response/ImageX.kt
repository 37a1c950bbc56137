/*
 * Pairs an image id with its url, without the PivotX that Image carries.
 */
package com.lormetra.userwork.bean.response

data class ImageX(
    val id: Int,
    val url: String
)
