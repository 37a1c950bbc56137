/*
 * Binds each HistoryBean to an order-process row with the same fixed time, title and content text,
 * whatever the item holds; row clicks go to a listener that does nothing.
 */
package com.lormetra.userwork.ui.adapter

import com.lormetra.userwork.R
import com.lormetra.userwork.bean.HistoryBean
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter

class ProcessAdapter : BaseRefreshAdapter<HistoryBean, BaseExtendViewHolder>(R.layout.item_order_process){

    init {
        setOnItemClickListener { _, _, _ ->
        }
    }
    override fun convert(helper: BaseExtendViewHolder, item: HistoryBean) {
        helper.setText(R.id.tv_time,"2019-04-23 08:12:11")
        helper.setText(R.id.tv_title,"雇佣师傅，托管服务费用")
        helper.setText(R.id.tv_content,"待师傅预约上门时间")
    }
}
