/*
 * Wraps a single boolean flag, is_have, as an immutable value.
 */
package com.lormetra.userwork.bean.response

data class PwdBean(
    val is_have: Boolean
)
