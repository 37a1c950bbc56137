/*
 * Immutable record of a user's id, names, mobile, gender, Avatar, token and integer type.
 */
package com.lormetra.userwork.bean.response

data class LoginBean(
    val avatar: Avatar,
    val gender: Int,
    val id: Int,
    val mobile: String,
    val nickname: String,
    val realname: String,
    val token: String,
    val jpush_id: String,
    val type: Int
)
