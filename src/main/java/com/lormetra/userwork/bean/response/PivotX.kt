/*
 * Pairs an example_id with an image_id as one immutable value.
 */
package com.lormetra.userwork.bean.response

data class PivotX(
    val example_id: Int,
    val image_id: Int
)
