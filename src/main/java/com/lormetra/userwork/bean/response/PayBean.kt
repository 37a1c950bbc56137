/*
 * Holds one pay value as a non-null String with no default.
 */
package com.lormetra.userwork.bean.response

data class PayBean(
    val pay : String
)
