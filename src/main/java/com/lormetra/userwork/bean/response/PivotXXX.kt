/*
 * Pairs a comment_id with a tag_id as one immutable value.
 */
package com.lormetra.userwork.bean.response

data class PivotXXX(
    val comment_id: Int,
    val tag_id: Int
)
