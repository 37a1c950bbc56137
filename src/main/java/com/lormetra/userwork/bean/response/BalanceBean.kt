/*
 * Wraps a balance kept as text, defaulting to "0.00" when not supplied.
 */
package com.lormetra.userwork.bean.response

data class BalanceBean(val balance:String="0.00"
)
