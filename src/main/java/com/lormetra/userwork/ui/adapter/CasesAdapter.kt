/*
 * Lists case items with a selection mode: while an item's show flag is on, tapping its row flips
 * its select flag and rebinds that row. setAllShow and setAllSelect change the flags on every
 * item, and getIdString reads the chosen ids back.
 */
package com.lormetra.userwork.ui.adapter

import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.bean.response.Image
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter2

class CasesAdapter : BaseRefreshAdapter2<CaseItemBean, BaseExtendViewHolder>(R.layout.item_cases) {
    init {
        setOnItemClickListener { _, _, position ->
            getItem(position)?.let {
                if (it.show) {
                    it.select = !it.select
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: CaseItemBean) {
        when (item.frozen_status) {
            // Statuses 1 and 2 get the first text style, and any other status gets the second.
            1,2-> {
                helper.setSpaceTextView(R.id.tv_content, item.title + "")
            }
            else->{
                helper.setSpaceTextView2(R.id.tv_content, item.title + "")
            }
        }

        helper.setImageSizeUrl(R.id.iv_image, getUrlString(item.images))
        helper.setImageShow(R.id.image, item.show)
        helper.setGone(R.id.iv_state, item.show)
        helper.setViewSelect(R.id.iv_state, item.select)
        // The label is made visible first so that a recycled row whose label was hidden shows it
        // again; the else branch hides it for statuses other than 1 and 2.
        helper.setGone(R.id.iv_case_label, true)
        when (item.frozen_status) {
            1 -> {
                helper.setImageResource(R.id.iv_case_label, R.mipmap.icon_freeze)
            }
            2 -> {
                helper.setImageResource(R.id.iv_case_label, R.mipmap.icon_case_down)
            }
            else -> {
                helper.setGone(R.id.iv_case_label, false)
            }
        }
    }

    fun setAllSelect(isSelect:Boolean){
        data.forEach {
            it.select = isSelect
            notifyDataSetChanged()
        }
    }

    private fun getUrlString(images: List<Image>?): String {
        if (images.isNullOrEmpty()) {
            return ""
        }
        // Only the first image is used, prefixed with the image base URL; a null or empty list
        // gives an empty string.
        return ApiConstants.APP_BASE_URL_IMAGE + images[0].url
    }

    fun setAllShow(show:Boolean){
        data.forEach {
            it.show = show
            notifyDataSetChanged()
        }
    }

    fun getIdString(): String   {
        val list = data.filter { it.select }.map { it.id }
        return if (list.isNullOrEmpty()){
            ""
        }else{
            // The list text is turned into a comma-joined string: selected ids 3 and 7 print as
            // "[3, 7]" and become "3,7". With nothing selected the result is empty.
            list.toString().replace("[", "").replace(", ",",").replace("]","").trim()
        }
    }
}
