/*
 * Data class with an id, a non-null nickname and an AvatarXX avatar, all required.
 */
package com.lormetra.userwork.bean.response

data class Users(
    val avatar: AvatarXX,
    val id: Int,
    val nickname: String
)
