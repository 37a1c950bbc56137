/*
 * Like ServiceItemBean, but children come grouped as a list of ServiceItemBean3 lists.
 */
package com.lormetra.userwork.bean.response

data class ServiceItemBean2(
    val icon: Icon,
    val id: Int,
    val level: Int,
    val name: String,
    var isSelect: Boolean = false,
    var child: List<List<ServiceItemBean3>>,
    val pid: Int
)
