/*
 * Recursive region node whose child list nests sub-areas; only isSelect can change.
 */
package com.lormetra.userwork.bean.response

data class AreaBean(
    val child: List<AreaBean>,
    val id: Int,
    val parent_id: Int,
    val region_name: String,
    var isSelect: Boolean,
    val region_type: Int
)
