/*
 * Binds a list of advice plans in three layouts, chosen by each item's type. The top type binds
 * nothing. The large card shows a count, the prices and an image, and the small card shows the
 * prices over a background. Tapping any row after the first opens the payment screen with that
 * plan's four prices and its id.
 */
package com.lormetra.userwork.ui.adapter

import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.AdviceBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.apply.ApplyPayActivity
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseMultiRefreshAdapter

class AdviceAdapter(data: MutableList<AdviceBean>)
    : BaseMultiRefreshAdapter<AdviceBean, BaseExtendViewHolder>(data) {
    init {
        addItemType(Constant.ADVICE_TOP, R.layout.item_advice_top)
        addItemType(Constant.ADVICE_BIG, R.layout.item_advice_big)
        addItemType(Constant.ADVICE_SMALL, R.layout.item_advice_small)
        // Position 0 is skipped, so the first row never starts a payment.
        setOnItemClickListener { _, _, position ->
            if (position != 0) {
                val item: AdviceBean? = getItem(position)
                ApplyPayActivity.Companion.start(item?.month_price, item?.year_price, item?.three_month_price, item?.six_month_price, item?.id.toString())
            }
        }
    }
    override fun convert(helper: BaseExtendViewHolder, item: AdviceBean) {
        when(helper.getItemViewType()) {
            Constant.ADVICE_TOP -> {

            }
            Constant.ADVICE_BIG -> {
                val role = UserInfo.getInstance().role
                // Roles "4" and "5" select the alternate artwork, and every other role value,
                // including null, uses the default.
                val isOld = role == "4" || role == "5"
                helper.setText(R.id.iv_big_num, item.num.toString())
                // For prices 30, 80, 150 and 280, this reads "30/月 80/季 150/半年 280元/年".
                helper.setText(R.id.tv_big, item.month_price+"/月 "+item.three_month_price+"/季 "+item.six_month_price+"/半年 "+item.year_price+"元/年")
                helper.setImageResource(R.id.iv_big, if (isOld) R.mipmap.icon_advice_big2 else R.mipmap.icon_advice_big)
            }
            Constant.ADVICE_SMALL ->{
                val role = UserInfo.getInstance().role
                val isOld = role == "4" || role == "5"
                helper.setText(R.id.tv_small, item.month_price+"/月 "+item.three_month_price+"/季 "+item.six_month_price+"/半年 "+item.year_price+"元/年")
                helper.setBackgroundRes(R.id.cl_small, if (isOld) R.mipmap.icon_advice_small2 else R.mipmap.icon_advice_small)
            }
        }
    }
}
