/*
 * Shows service items that toggle on tap, with at most three selected at once. convert draws each
 * item's background and check icon from its isSelect flag. getSelect, getSelectString and
 * getServiceString read the current selection; the two strings are built by rewriting the list's
 * toString output.
 */
package com.lormetra.userwork.widget.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder

class ServiceAdapter : BaseQuickAdapter<ServiceItemBean, BaseExtendViewHolder>(R.layout.item_select_service) {


    init {
        setOnItemClickListener { _, _, position ->

            //选三个
            val size = data.filter {
                it.isSelect
            }.size

            // With fewer than three selected, any tap toggles that item. At exactly three, only a
            // selected item can be cleared, so a fourth is never added.
            if (size == 0 || size == 1 || size == 2) {

                data.forEachIndexed { index, serviceItemBean ->
                    if(index==position){

                    serviceItemBean.isSelect=!serviceItemBean.isSelect
                    notifyItemChanged(position)
                    }
                }
            } else if (size == 3) {
                getItem(position)!!.let {
                    if (it.isSelect) {
                        data.forEachIndexed { index, serviceItemBean ->
                            if(index==position){
                                serviceItemBean.isSelect=!serviceItemBean.isSelect
                                notifyItemChanged(position)
                            }
                        }
                    }
                }
            }

        }

    }

    override fun convert(helper: BaseExtendViewHolder, item: ServiceItemBean) {
        helper.setText(com.lormetra.userwork.R.id.tv_name, item.name)

        helper.setSelectBg(R.id.item_service, item.isSelect)
        helper.setGone(R.id.iv_select, item.isSelect)
    }

    fun getSelect(): List<ServiceItemBean> {
        return data.filter {
            it.isSelect
        }
    }

    fun getSelectString(): String {

        val mList = data.filter {
            it.isSelect
        }
        val names = mList.map {
            it.name.toString()
        }

        // Names [A, B] print as "[A, B]", which becomes " A  B " and is trimmed to "A  B", leaving
        // two spaces between the names.
        return names.toString()
            .replace("[", " ")
            .replace(",", " ")
            .replace("]", " ")
            .trim()
    }


    fun getServiceString(): String {

        val mList = data.filter {
            it.isSelect
        }
        val ids = mList.map {
            it.id.toString()
        }

        // The comma replacement leaves the text unchanged, so ids [3, 7] come out as "3, 7".
        return ids.toString()
            .replace("[", " ")
            .replace(",", ",")
            .replace("]", " ")
            .trim()
    }
}
