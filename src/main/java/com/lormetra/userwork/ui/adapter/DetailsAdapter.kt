/*
 * Binds each record to a detail row: the title row is hidden when the title is empty, type 1 reads
 * as a top-up and every other type as spending, and the amount gets a yuan suffix.
 */
package com.lormetra.userwork.ui.adapter

import android.text.TextUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.RecordItemBean
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter

class DetailsAdapter : BaseRefreshAdapter<RecordItemBean, BaseExtendViewHolder>(R.layout.item_detail) {
    override fun convert(helper: BaseExtendViewHolder, item: RecordItemBean) {
        helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.title))
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_type, if(item.type==1) "充值" else "消费")
        helper.setText(R.id.amount, "${item.money}元")
        helper.setText(R.id.tv_time, item.created_at)
    }
}
