/*
 * Supplies tag views for a flow layout in the same way as AppraiseTagAdapter. Each getView call
 * builds a new TextView with the same dp_12 and dp_4 padding. It differs only in using white text
 * and the shape_appraise_btn2 background drawable.
 */
package com.lormetra.userwork.ui.adapter

import android.view.View
import android.widget.TextView

import com.lormetra.userwork.R
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.utils.ResUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class AppraiseTagAdapter2(data: List<String?>): TagAdapter<String?>(data) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val view = TextView(BaseUtils.getContext())
        view.text = t
        view.setTextColor(ResUtils.getColor(R.color.white))
        view.setPadding(ResUtils.getDimenPixelSize(R.dimen.dp_12), ResUtils.getDimenPixelSize(R.dimen.dp_4), ResUtils.getDimenPixelSize(R.dimen.dp_12), ResUtils.getDimenPixelSize(R.dimen.dp_4))
        view.setBackgroundResource(R.drawable.shape_appraise_btn2)
        return view
    }
}
