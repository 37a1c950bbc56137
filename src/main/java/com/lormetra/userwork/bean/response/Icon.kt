/*
 * Pairs an icon id with its url string, both read-only.
 */
package com.lormetra.userwork.bean.response

data class Icon(
    val id: Int,
    val url: String
)
