/*
 * Data class pairing a required id with a nullable url that defaults to an empty string when
 * omitted.
 */
package com.lormetra.userwork.bean.response

data class StoreBean(
    val id: Int,
    val url: String? = ""
)
