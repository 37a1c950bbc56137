/*
 * Lists areas by region_name. On a tap it clears every selection flag, marks only the tapped area,
 * redraws the whole list and then reports that area to the listener. setListener must be called
 * before the first tap, because the listener is dereferenced with !!.
 */
package com.lormetra.userwork.widget.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.widget.dialog.callback.SelectCallBack

class CityAdapter : BaseQuickAdapter<AreaBean, BaseExtendViewHolder>(R.layout.item_select_city) {

    private var mListener: SelectCallBack? =null
    init {
        setOnItemClickListener { adapter, _, position ->
            data.map {
                it.isSelect = false
            }

            getItem(position)?.apply {
                isSelect = true
                notifyDataSetChanged()
                // An area whose region_type is 3 goes to selectShow; any other type goes to select
                // together with its child.
                if(region_type==3){
                    mListener!!.selectShow(this)
                }else{
                    mListener!!.select(this, child )
                }
            }
        }
    }


    override fun convert(helper: BaseExtendViewHolder, item: AreaBean) {
        helper.setText(R.id.tv_city_name,item.region_name)
    }
fun setListener(mListener: SelectCallBack){
    this.mListener=mListener
}
}
