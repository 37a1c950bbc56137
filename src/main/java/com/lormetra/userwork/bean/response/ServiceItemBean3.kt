/*
 * A node whose mutable children are ServiceItemBean, linking back into that recursive tree.
 */
package com.lormetra.userwork.bean.response

data class ServiceItemBean3(
    val icon: Icon,
    val id: Int,
    val level: Int,
    val name: String,
    var isSelect: Boolean = false,
    var child: List<ServiceItemBean>,
    val pid: Int
)
