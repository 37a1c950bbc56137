/*
 * Binds case items into a single-choice grid. A tap leaves only the tapped item selected and
 * redraws the list. Each cell is a half-width square showing the first image, loaded from the
 * image base URL. The selected ids are read back as one comma-joined string.
 */
package com.lormetra.userwork.ui.adapter

import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.bean.response.Image
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter

class SelectCasesAdapter : BaseRefreshAdapter<CaseItemBean, BaseExtendViewHolder>(R.layout.item_cases) {

    init {
        // Every item's flag is rewritten, so at most one stays selected. The whole list is redrawn
        // because the old selection can be on any row.
        setOnItemClickListener { _, _, i ->
            this.data.forEachIndexed { index, t ->
                t.select = index == i
            }
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: CaseItemBean) {
        helper.setText(com.lormetra.userwork.R.id.tv_content, item.title)
        helper.setImageSizeUrl(R.id.iv_image, getUrlString(item.images))
        helper.setImageShow(R.id.image,item.show)
        helper.setGone(R.id.iv_state, item.show)
        helper.setViewSelect(R.id.iv_state,item.select)
    }


    private fun getUrlString(images: List<Image>?): String {
        return if (images == null || images.isEmpty()) {
            ""
        } else {
            // Only the first image is shown, and a null or empty list yields an empty URL.
            ApiConstants.APP_BASE_URL_IMAGE + images[0].url
        }
    }

    // Comma-separated ids of the selected items, or "" when none is selected
    fun getIdString(): String {
        val list = data.filter { it.select }.map { it.id }
        return if (list.isEmpty()) {
            ""
        } else {
            // List.toString gives for example "[3, 7]", and removing the brackets and the spaces
            // after commas turns it into "3,7".
            list.toString().replace("[", "").replace(", ", ",").replace("]", "").trim()
        }
    }


}
