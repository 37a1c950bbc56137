/*
 * Binds a user review row: avatar, name, time, text, score and tag line, plus a grid of review
 * images. Avatar and image paths from the item are prefixed with the image base address. Tags are
 * joined into one space-separated string, and a fallback text appears when there are none.
 */
package com.lormetra.userwork.ui.adapter

import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.AppraiseItemBean
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.userwork.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.userwork.utils.ResUtils

class AppraiseAdapter :
    BaseRefreshAdapter<AppraiseItemBean, BaseExtendViewHolder>(R.layout.item_appraise,null)  {
    init {
        setOnItemClickListener { _,_,_ ->

        }
    }
    override fun convert(helper: BaseExtendViewHolder, item: AppraiseItemBean) {
        helper.setImageUrl(R.id.iv_avatar_appraise, ApiConstants.APP_BASE_URL_IMAGE + item.users.avatar.url)
        helper.setText(R.id.tv_name, item.users.nickname)
        helper.setText(R.id.tv_time, item.created_at)
        helper.setGone(R.id.tv_order_type, false)
        helper.setText(R.id.tv_content, item.content)
        helper.setText(R.id.tv_service_score, ResUtils.getString(R.string.service_num, item.score.toString()))
        helper.setText(R.id.tv_service_appraise, ResUtils.getString(R.string.service_appraise, getTagString(item)))
        helper.setGridViewList9(mContext, R.id.rv_image, getImageString(item))
    }

    private fun getTagString(item: AppraiseItemBean): String {
        val tags = item.tags
        if (tags.isNullOrEmpty()) {
            return "暂无"
        }
        val newTags = mutableListOf<String>()
        tags.forEach {
            newTags.add(it.name.toString())
        }
        // For tags a and b, "[a, b]" becomes "a  b" with two spaces, and a comma inside a tag name
        // also turns into a space.
        return newTags.toString().replace("[", " ").replace("]", " ")
            .replace(",", " ").trim()
    }

    private fun getImageString(item: AppraiseItemBean): List<String> {
        val images = item.images
        // A null or empty list yields an empty list, so the grid receives no images.
        if (images.isNullOrEmpty()) {
            return emptyList()
        }
        return images.map { ApiConstants.APP_BASE_URL_IMAGE + it.url.toString() }
    }
}
