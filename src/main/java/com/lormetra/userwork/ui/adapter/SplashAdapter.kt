/*
 * Pages splash images given as drawable resource ids. Its button is registered for child clicks,
 * and tapping it opens the main screen through MainActivity.start.
 */
package com.lormetra.userwork.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder

class SplashAdapter : BaseQuickAdapter<Int, BaseExtendViewHolder>(R.layout.item_splash) {

    init {

        setOnItemChildClickListener { _, view, _ ->
            if (view.id == com.lormetra.userwork.R.id.tv_btn) {
                MainActivity.start()
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: Int) {
        // Registering the button routes its clicks to the child listener set in init.
        helper.addOnClickListener(com.lormetra.userwork.R.id.tv_btn)
        // The button is only shown on the second page
        helper.setImageResource(R.id.iv_splash, item)
            .setGone(com.lormetra.userwork.R.id.tv_btn, (helper.adapterPosition == 1))
    }

}
