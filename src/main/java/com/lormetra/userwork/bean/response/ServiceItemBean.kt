/*
 * A recursive tree node whose child list reuses this type; isSelect starts false and is mutable.
 */
package com.lormetra.userwork.bean.response

data class ServiceItemBean(
    val icon: Icon,
    val id: Int,
    val level: Int,
    val name: String,
    var isSelect: Boolean = false,
    var child: List<ServiceItemBean>,
    var is_recommend:Int,
    val pid: Int
)
