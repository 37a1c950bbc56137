/*
 * Binds order list entries to history rows, showing category, contact, address and budget from the
 * nested order and a status label chosen from order_status. Row clicks go to a listener that does
 * nothing.
 */
package com.lormetra.userwork.ui.adapter

import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter

class HistoryAdapter : BaseRefreshAdapter<OrderListBean, BaseExtendViewHolder>(R.layout.item_history) {

    init {
        setOnItemClickListener { _, _, _ ->
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: OrderListBean) {
        helper.setText(R.id.tv_order_type, "订单类别：" + item.order.service_category_name)
        helper.setText(R.id.tv_info_user, "雇主信息：" + item.order.contacts)
        // A null address becomes an empty string, not the text null after the prefix.
        helper.setText(R.id.tv_address_user, "雇主地址：" + (item.order.service_address ?: ""))
        helper.setText(R.id.tv_price, item.order.budget_money)
        when (item.order_status) {
            Constant.ORDER_MEET_WAIT -> {
                helper.setText(R.id.tv_state, "待报价")
            }
            Constant.ORDER_PRICE_END -> {
                helper.setText(R.id.tv_state, "已报价")
            }
            Constant.ORDER_CONNET_WAIT -> {
                helper.setText(R.id.tv_state, "待沟通")
            }
            // The completed constant and status 5 share one label; statuses not listed leave
            // tv_state as it was.
            Constant.ORDER_CONNET_END, 5 -> {
                helper.setText(R.id.tv_state, "已完成")
            }
        }
    }
}
