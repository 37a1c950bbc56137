/*
 * Data class holding content, created_at as text, score, type, ImageXXX images, TagX tags, and a
 * nested UsersX next to users_id.
 */
package com.lormetra.userwork.bean.response

data class WorkAppraiseBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val images: List<ImageXXX>,
    val score: Int,
    val tags: List<TagX>,
    val type: Int,
    val users: UsersX,
    val users_id: Int
)
