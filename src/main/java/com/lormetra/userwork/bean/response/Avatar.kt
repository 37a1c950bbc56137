/*
 * Immutable pair of a numeric id and a url string.
 */
package com.lormetra.userwork.bean.response

data class Avatar(
    val id: Int,
    val url: String
)
