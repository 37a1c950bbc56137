/*
 * Immutable record holding an appraisal's content, score, type, images, tags and users data.
 */
package com.lormetra.userwork.bean.response

data class AppraiseItemBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val images: List<ImageXX>,
    val score: Int,
    val tags: List<Tag>,
    val type: Int,
    val users: Users,
    val users_id: Int
)
