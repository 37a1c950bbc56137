/*
 * Mirrors PivotXXX's fields; as another type, it never equals a PivotXXX.
 */
package com.lormetra.userwork.bean.response

data class PivotXXXXX(
    val comment_id: Int,
    val tag_id: Int
)
