/*
 * Holds the same id and nickname fields as Users, but types its avatar as AvatarXXX.
 */
package com.lormetra.userwork.bean.response

data class UsersX(
    val avatar: AvatarXXX,
    val id: Int,
    val nickname: String
)
