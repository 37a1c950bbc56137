/*
 * Holds the same id and nickname fields as Users, but types its avatar as AvatarXXXX.
 */
package com.lormetra.userwork.bean.response

data class UsersXX(
    val avatar: AvatarXXXX,
    val id: Int,
    val nickname: String
)
