/*
 * Shows one worker appraisal for the id passed through ARouter: its text, a star score, tag chips
 * and a four-column image grid. bindView sets up the title and grid. initData asks
 * AppraiseViewModel to fetch appraisals by id and observes three LiveData streams derived from
 * that one response. Only the first appraisal in the returned list is shown.
 */
package com.lormetra.userwork.ui.activity.order.appraise

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.adapter.AppraiseTagAdapter
import com.lormetra.userwork.ui.adapter.GridListImageAdapter
import com.lormetra.userwork.widget.StarRatingView
import com.lormetra.userwork.widget.decoration.DividerDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.zhy.view.flowlayout.TagFlowLayout

@Route(path = "/order/MyAppraiseActivity")
class AppraiseActivity : BaseMVBarActivity<AppraiseViewModel>() {
    companion object {
        fun start(id: String) {
            ARouter.getInstance().build("/order/MyAppraiseActivity")
                .withString("id", id)
                .navigation()
        }
    }


    // Injected by ARouter from the "id" intent extra
    @Autowired
    @JvmField
    var id: String = ""
    /**
     * Created on first use in bindView, and the same instance later receives each new image list
     * from initData.
     */
    private val mAdapter: GridListImageAdapter by lazy {
        GridListImageAdapter()
    }

    override fun getContentLayout() = R.layout.activity_appraise

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }


    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.title_apprise)
        findViewById<RecyclerView>(R.id.rv_image).apply {
            layoutManager = GridLayoutManager(this@AppraiseActivity,4)
            // Inside apply, findViewById is the RecyclerView's own lookup, which returns this same
            // list.
            mAdapter.bindToRecyclerView(findViewById(R.id.rv_image))
            addItemDecoration(
                DividerDecoration.getCommonDivider(
                    this@AppraiseActivity,
                    R.dimen.dp_6
                )
            )
        }
    }


    override fun initData() {
        // Loading before observing still works because LiveData hands its latest value to an
        // observer added later.
        mViewModel.loadWorkerAppraises(id)
        mViewModel.mAppraiseData.observe(this, androidx.lifecycle.Observer {
            val data = it.data
            findViewById<TextView>(R.id.tv_content).text =
                if (data.isNullOrEmpty()) "暂无评价" else it.data[0].content
            // The first appraisal's score is doubled, so a score of 4 becomes setRate(8); null or
            // empty data gives 0.
            findViewById<StarRatingView>(R.id.srv_mass).setRate(if (data.isNullOrEmpty()) 0 else it.data[0].score * 2)
        })
        mViewModel.mImageData.observe(this, androidx.lifecycle.Observer {
            mAdapter.setNewData(it)
        })
        mViewModel.mtTagsData.observe(this, androidx.lifecycle.Observer {
            // Each new tag list replaces the flow layout's adapter instead of updating the
            // existing one.
            findViewById<TagFlowLayout>(R.id.flow).adapter = AppraiseTagAdapter(it)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
