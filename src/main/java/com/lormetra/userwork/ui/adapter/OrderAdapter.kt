/*
 * Shows the worker's orders and routes taps: a row tap opens OrderInfoActivity with the order
 * status and id, and the tv_btn action goes to the OrderCallBack or the appraisal screen depending
 * on order_status. convert must register tv_btn through addOnClickListener for the child listener
 * to receive it. convert also picks which statuses show the button, so its text and visibility
 * should stay in step with the when in the child listener.
 */
package com.lormetra.userwork.ui.adapter

import com.blankj.utilcode.util.TimeUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.ui.activity.order.OrderInfoActivity
import com.lormetra.userwork.ui.activity.order.appraise.AppraiseActivity
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.userwork.ui.fragment.order.callback.OrderCallBack

class OrderAdapter(private val mListener: OrderCallBack) : BaseRefreshAdapter<OrderListBean, BaseExtendViewHolder>(R.layout.item_order)  {

    init {
        setOnItemClickListener { _, _, position ->
            // start detail
            val item = getItem(position)
            val status = item?.order_status
            OrderInfoActivity.start(status!!,item!!.id.toString())
        }
        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            if (view.id == R.id.tv_btn) {
                // Waiting-for-quote orders go to checkPrice and waiting-for-contact orders go to
                // link, both with the row position and order id. Completed orders and status 5
                // open the appraisal screen, and already-quoted rows have their button hidden.
                when (item?.order_status) {
                    Constant.ORDER_MEET_WAIT->{
                        mListener.checkPrice(position,item!!.id)
                    }
                    Constant.ORDER_CONNET_WAIT->{
                        mListener.link(position,item!!.id)
                    }
                    Constant.ORDER_CONNET_END, 5->{
                        AppraiseActivity.start(item!!.id.toString())
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, itemData: OrderListBean) {
        helper.addOnClickListener(R.id.tv_btn)
        helper.setText(R.id.tv_order_type, "订单类别 " + itemData.order.service_category_name)
        helper.setText(R.id.tv_user_info, "雇主信息 " + itemData.order.contacts)
        helper.setText(R.id.tv_order_address, "雇主地址 " + (if(itemData.order.service_address.isNullOrEmpty()) "" else itemData.order.service_address))
        helper.setText(R.id.tv_order_amount, "订单金额 " + (if(itemData.order.budget_money.isNullOrEmpty()) " " else itemData.order.budget_money+"元") + " ")
        // The button is reset to visible because a recycled row may carry a hidden button from an
        // earlier bind; the branches below hide it again where needed.
        helper.setGone(R.id.tv_btn, true)
        when (itemData.order_status) {
            Constant.ORDER_MEET_WAIT -> {
                helper.setText(R.id.tv_state, "待预约")
                helper.setText(R.id.tv_btn, "去报价")
                // expire_time is in seconds and is scaled to milliseconds before it is compared
                // with the clock: expire_time 1000 gives 1,000,000 ms, so the countdown shows only
                // while that moment is after now.
                if (itemData.expire_time * 1000 - TimeUtils.getNowMills() > 0) {
                    helper.setSpan(R.id.tv_time, "距报价结束还剩",itemData.expire_time)
                } else {
                    helper.setText(R.id.tv_time, "报价已结束!")
                    helper.setGone(R.id.tv_btn,false)
                }
            }
            Constant.ORDER_PRICE_END -> {
                helper.setText(R.id.tv_state, "已报价")
                helper.setGone(R.id.tv_btn,false)
                helper.setText(R.id.tv_time, "报价已结束!")
            }
            Constant.ORDER_CONNET_WAIT -> {
                helper.setText(R.id.tv_state, "待沟通")
                helper.setText(R.id.tv_btn, "立即联系")
                if (itemData.expire_time * 1000 - TimeUtils.getNowMills() > 0) {
                    helper.setSpan2(R.id.tv_time, "请在 ",itemData.expire_time," 内联系客户")
                } else {
                    helper.setText(R.id.tv_time, "由于您在规定时间内未及时沟通，订单已取消!")
                }
            }
            Constant.ORDER_CONNET_END -> {
                helper.setText(R.id.tv_state, "已完成")
                helper.setText(R.id.tv_btn, "查看评价")
                helper.setText(R.id.tv_time, "待评价")

            }
            // Status 5 shares the completed labels but sets no tv_time text.
            5 -> {
                helper.setText(R.id.tv_state, "已完成")
                helper.setText(R.id.tv_btn, "查看评价")
            }
        }
    }
}
