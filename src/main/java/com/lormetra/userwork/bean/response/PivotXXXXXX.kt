/*
 * Holds one comment id paired with one image id.
 */
package com.lormetra.userwork.bean.response

data class PivotXXXXXX(
    val comment_id: Int,
    val image_id: Int
)
