/*
 * Pairs an integer id with a region name as one value.
 */
package com.lormetra.userwork.bean.response

data class ServiceAddress(
    val id: Int,
    val region_name: String
)
