/*
 * Holds one order record; only id has no default, so every construction must supply it.
 */
package com.lormetra.userwork.bean.response

data class Order(
    val budget_money: String? = "0.0",
    val contacts: String = "",
    val id: Int,
    val requiremenu: String = "",
    val service_address: String? = "",
    val service_category_name: String = "",
    val will_service_time: String = ""
)
