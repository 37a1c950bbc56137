/*
 * Shows work types as a single-choice list. A tap sets state on the tapped item only, redraws,
 * then passes its position to the listener set through setSelectClick. The getters read the first
 * item whose state is set.
 */
package com.lormetra.userwork.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.SelectWorkBean
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder

class SelectWorkAdapter : BaseQuickAdapter<SelectWorkBean, BaseExtendViewHolder>(R.layout.item_select_work) {

    private var mListener: AdapterSelectListener? = null

    init {
        setOnItemClickListener { _, _, i ->
            this.data.forEachIndexed { index, selectWorkBean ->
                selectWorkBean.state = i == index
            }
            notifyDataSetChanged()
            mListener?.onSelect(i)
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: SelectWorkBean) {
        helper.setText(R.id.tv_work, item.name)
        helper.setSelect(R.id.tv_work, item.state)
            .setImageResource(R.id.iv_work_icon, item.icon)
    }

    fun getSelectPid():Int{
        val selectList = data.filter { it.state }
        // This needs a selected item, since an empty filtered list makes index 0 throw, so check
        // getSelectEmpty first.
        return selectList[0].pid
    }

    fun getSelectEmpty():Boolean{
        val selectList = data.filter { it.state }
        return selectList.isEmpty()
    }

    fun getSelectType():String{
        val selectList = data.filter { it.state }
        // Unlike getSelectPid, this returns an empty string when nothing is selected.
        return if (selectList.isEmpty()) "" else selectList[0].type.toString()
    }

    fun setSelectClick(mClickListener: AdapterSelectListener) {
        this.mListener = mClickListener
    }

}
