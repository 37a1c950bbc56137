/*
 * A mutable list entry for a multi-type adapter whose position chooses the row layout; the prices
 * default to "0".
 */
package com.lormetra.userwork.bean.response

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lormetra.userwork.constatnt.Constant

class AdviceBean() : MultiItemEntity {
    var id: Int? = null
    var position: Int? = null
    var month_price: String? = "0"
    var num: Int? = 0
    var year_price: String? = "0"
    var three_month_price: String? = "0"
    var six_month_price: String? = "0"

    override fun getItemType(): Int {
        // Position 1 maps to ADVICE_BIG and 2 to ADVICE_SMALL; null or any other value falls back
        // to ADVICE_TOP.
        return when (position) {
            1 -> Constant.ADVICE_BIG
            2 -> Constant.ADVICE_SMALL
            else -> Constant.ADVICE_TOP
        }
    }
}
