/*
 * Holds two read-only boolean flags and an id that is nullable and reassignable.
 */
package com.lormetra.userwork.bean.response

data class ExpireBean(

    val is_expire: Boolean,
    val is_perfect_realname_info: Boolean,
    var id: Int?

)
