/*
 * Pairs a comment_id with an image_id; both ids are required.
 */
package com.lormetra.userwork.bean.response

data class PivotXX(
    val comment_id: Int,
    val image_id: Int
)
