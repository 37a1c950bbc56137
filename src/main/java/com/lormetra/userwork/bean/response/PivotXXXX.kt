/*
 * Mirrors PivotXX's fields; being another type, it never equals a PivotXX.
 */
package com.lormetra.userwork.bean.response

data class PivotXXXX(
    val comment_id: Int,
    val image_id: Int
)
