/*
 * Pairs a paged list of rating items with four counts that default to zero in the constructor.
 */
package com.lormetra.userwork.bean.response

import com.lormetra.userwork.net.response.BasePage

data class AppraiseInfoBean(
    val list: BasePage<List<AppraiseItemBean>>,
    val all: Int = 0,
    val hp: Int = 0,
    val zp: Int = 0,
    val cp: Int = 0
)
