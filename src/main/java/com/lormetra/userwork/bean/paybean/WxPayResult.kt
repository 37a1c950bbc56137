/*
 * Seven immutable string payment fields; `package` needs backticks because it is a Kotlin keyword.
 */
package com.lormetra.userwork.bean.paybean

data class WxPayResult(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
