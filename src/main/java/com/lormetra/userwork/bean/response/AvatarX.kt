/*
 * Holds an id and url; url defaults to empty when the constructor omits it.
 */
package com.lormetra.userwork.bean.response

data class AvatarX(
    val id: Int,
    val url: String=""
)
