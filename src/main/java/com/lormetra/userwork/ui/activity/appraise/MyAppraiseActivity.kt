/*
 * Shows the user's appraisal summary. initData asks MyAppraiseViewModel for the summary, then
 * fills the score, the good rate and three count rows from mAppraiseData, and builds the tag flow
 * from mTag, which is derived from the same response. Tapping a count row opens
 * MyAppraiseInfoActivity with type 1, 2 or 3.
 */
package com.lormetra.userwork.ui.activity.appraise

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.adapter.AppraiseTagAdapter
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import kotlinx.android.synthetic.main.activity_my_appraise.*
import java.math.BigDecimal

@Route(path = "/appraise/MyAppraiseActivity")
class MyAppraiseActivity : BaseMVBarActivity<MyAppraiseViewModel>() {
    /**
     * These copy the praise, review and error counts from the latest summary response.
     */
    var hp = 0
    var zp = 0
    var cp = 0


    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    companion object {

        fun start() {
            ARouter.getInstance().build("/appraise/MyAppraiseActivity").navigation()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.my_appraise)

    }

    override fun getContentLayout(): Int {
        return R.layout.activity_my_appraise
    }

    override fun initData() {
        mViewModel.getAppraises()
        // A value that arrives after this observer is registered is still delivered, so calling
        // getAppraises first is fine.
        mViewModel.mAppraiseData.observe(this, Observer {
            val data = it.data
            // score_num and hp_percent arrive as decimal strings, and convertsToInt drops the
            // fraction, so "4.8" shows as 4 and "99.5" as 99%.
            tv_service_score.text = convertsToInt(data.score_num).toString()
            tv_good_rate.text = convertsToInt(data.hp_percent).toString() + "%"
            tv_praise_num.text = data.hp.toString() + "条"
            tv_reviews_num.text = data.zp.toString() + "条"
            tv_error_num.text = data.cp.toString() + "条"
            hp = data.hp
            zp = data.zp
            cp = data.cp
        }
        )

        // mTag emits only when mAppraiseData does, so a fresh AppraiseTagAdapter replaces the old
        // one on each summary response.
        mViewModel.mTag.observe(this,
            Observer {
                flow.adapter = AppraiseTagAdapter(it)

            }
        )

    }

    /**
     * BigDecimal throws NumberFormatException for an empty or non-numeric string; digits after the
     * point are cut off, not rounded.
     */
    private fun convertsToInt(v: String): Int {
        return BigDecimal(v).toInt()
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish()}

        // The number becomes the type sent with the list request: 1 for praise, 2 for reviews and
        // 3 for error.
        cl_praise.setOnClickListener { MyAppraiseInfoActivity.start(1) }
        cl_reviews.setOnClickListener { MyAppraiseInfoActivity.start(2) }
        cl_error.setOnClickListener { MyAppraiseInfoActivity.start(3) }

    }
}
