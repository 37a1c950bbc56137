/*
 * Holds one comment id paired with one tag id.
 */
package com.lormetra.userwork.bean.response

data class PivotXXXXXXX(
    val comment_id: Int,
    val tag_id: Int
)
