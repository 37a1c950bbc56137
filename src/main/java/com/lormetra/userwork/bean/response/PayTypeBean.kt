/*
 * Holds four price strings; each is nullable and defaults to "0.0".
 */
package com.lormetra.userwork.bean.response

data class PayTypeBean(
    val worker_month_price: String? = "0.0",
    val worker_3month_price: String? = "0.0",
    val worker_6month_price: String? = "0.0",
    val worker_year_price: String? = "0.0",
)
