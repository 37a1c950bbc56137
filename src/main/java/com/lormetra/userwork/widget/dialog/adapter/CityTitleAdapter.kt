/*
 * Shows the chosen areas as a row of titles, and on a tap it reports the tapped position and the
 * entries before it to the listener. setCityData first drops every entry that shares the new
 * entry's parent_id, which keeps one entry per parent. It then appends the new entry and installs
 * the passed list itself as the adapter's data.
 */
package com.lormetra.userwork.widget.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.widget.dialog.callback.TitleSelectCallBack

class CityTitleAdapter : BaseQuickAdapter<AreaBean, BaseExtendViewHolder>(R.layout.item_title_city) {
    private var mListener: TitleSelectCallBack? =null
    init {
        setOnItemClickListener { _, _, position ->
            if(data.isNotEmpty()){

                // Tapping position 2 passes entries 0 and 1 in both lists, while tapping position
                // 0 passes an empty list and a list holding only entry 0.
                if(position!=0){
                    mListener?.titleSelect(position, data.subList( 0,position),data.subList( 0,position) )
                }else{
                    mListener?.titleSelect(position, data.subList( 0,position),data.subList( 0,1) )
                }
            }

        }
    }
    override fun convert(helper: BaseExtendViewHolder, item: AreaBean) {
        helper.setText(com.lormetra.userwork.R.id.tv_title,item.region_name)
    }
    fun setCityData(data:MutableList<AreaBean>, selectBean: AreaBean){
        if(data.isEmpty()){
            data.add(selectBean)
            setNewData(data)
        }else{
            data.removeAll {
                it.parent_id==selectBean.parent_id
            }
            data.add(selectBean)
            setNewData(data)
        }
    }
    fun setListener(mListener: TitleSelectCallBack){
        this.mListener= mListener
    }
}
