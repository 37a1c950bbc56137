/*
 * Shows an application screen opened through an ARouter path, fills the title and order lines from
 * format strings with fixed arguments, and lets the user pick exactly one of two checkboxes. The
 * click listeners keep both boxes and the isYear flag in step.
 */
package com.lormetra.userwork.ui.activity.apply

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import kotlinx.android.synthetic.main.activity_apply.*

@Route(path = "/login/ApplyActivity")
class ApplyActivity : BaseMVBarActivity<ApplyViewModel>() {

    // Set only by the checkbox listeners: true after a cb_year click, false after a cb_one click.
    var isYear = false

    companion object {
        fun start() {
            ARouter.getInstance()
                    .build("/login/ApplyActivity")
                    .navigation()
        }
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.apply_title)
        tv_order_type.text = getString(R.string.order_type, "店铺入驻申请")
        tv_order_code.text = getString(R.string.order_code, "02566842332414588")

    }

    override fun getContentLayout(): Int = R.layout.activity_apply

    override fun initData() {

    }

    override fun initListener() {

        iv_back.setOnClickListener {
            finish()
        }

        // Each click forces its own box on and the other off, so the pair acts like radio buttons
        // and an already checked box cannot be cleared.
        cb_one.setOnClickListener {
            cb_one.isChecked = true
            cb_year.isChecked = false
            isYear = false
        }

        cb_year.setOnClickListener {
            cb_one.isChecked = false
            cb_year.isChecked = true
            isYear = true
        }
    }
}
