/*
 * Supplies tag views for a flow layout. Each getView call builds a new TextView from the context
 * returned by BaseUtils. It shows the item's text in the _FF6018 colour, with dp_12 side padding
 * and dp_4 top and bottom padding, over the shape_appraise_btn drawable.
 */
package com.lormetra.userwork.ui.adapter

import android.view.View
import android.widget.TextView

import com.lormetra.userwork.R
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.utils.ResUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class AppraiseTagAdapter(data: List<String?>): TagAdapter<String?>(data) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val view = TextView(BaseUtils.getContext())
        view.text = t
        view.setTextColor(ResUtils.getColor(R.color._FF6018))
        view.setPadding(ResUtils.getDimenPixelSize(R.dimen.dp_12), ResUtils.getDimenPixelSize(R.dimen.dp_4), ResUtils.getDimenPixelSize(R.dimen.dp_12), ResUtils.getDimenPixelSize(R.dimen.dp_4))
        view.setBackgroundResource(R.drawable.shape_appraise_btn)
        return view
    }
}
