/*
 * Holds profile and service fields in one record, with defaults for most absent values;
 * getServiceString turns the category list into one slash-separated line.
 */
package com.lormetra.userwork.bean.response

data class MineInfoBean(
    var age: Int? = 0,
    val avatar: AvatarX,
    val category: List<Category>? = emptyList(),
    val expireTime: String = "",
    val expire_time: Long = 0,
    var gender: Int? = 0,
    val id: Int,
    val service_num: String,
    val mobile: String = "",
    val nickname: String? = "",
    val personal_introduce: String? = "",
    val realname: String? = "",
    val service_address: ServiceAddress? = ServiceAddress(-1, ""),
    var team_size: Int? = 0,
    var store_name: String? = "",
    var store_cover: StoreBean? = null,
    //已处理订单
    val service_order_total: Int = 0,
    //地址
    var address: String? = "",
    var brief_introduction: String? = "",
) {
    fun getServiceString(): String {
        // A null list and an empty list both give an empty string.
        if (category.isNullOrEmpty()) {
            return ""
        }
        // Names A and B print as "[A, B]", become " A/  B " after the swaps, and trim to "A/  B".
        return category.map { it.name }.toString()
            .replace("[", " ")
            .replace(",", "/ ")
            .replace("]", " ")
            .trim()
    }
}
