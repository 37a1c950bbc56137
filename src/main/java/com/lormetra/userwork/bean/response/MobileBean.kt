/*
 * Carries one mobile string, with data-class equality and copy.
 */
package com.lormetra.userwork.bean.response

data class MobileBean(
    val mobile: String
)
