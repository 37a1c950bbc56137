/*
 * Read-only record of a numeric id and its url string.
 */
package com.lormetra.userwork.bean.response

data class AvatarXXXX(
    val id: Int,
    val url: String
)
