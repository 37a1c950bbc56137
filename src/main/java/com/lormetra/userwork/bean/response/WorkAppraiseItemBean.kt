package com.lormetra.userwork.bean.response

/**
 * 工人评价
 */

 data class WorkAppraiseItemBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val images: List<ImageXXXX>,
    val score: Int,
    val tags: List<TagXX>,
    val type: Int,
    val users: UsersXX,
    val users_id: Int
)
