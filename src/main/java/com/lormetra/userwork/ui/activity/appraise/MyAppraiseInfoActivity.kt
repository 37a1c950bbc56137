/*
 * Lists one type of appraisal in a paged RecyclerView with pull-to-refresh and load-more. The type
 * comes from the router extra and defaults to 1. initData requests page 1, and every
 * mAppraiseListData response goes to the adapter's addNewData together with the refresh layout and
 * the list. Refresh sets mPage back to 1, and load-more increments it before requesting.
 */
package com.lormetra.userwork.ui.activity.appraise

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.adapter.AppraiseAdapter
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import kotlinx.android.synthetic.main.activity_my_appraise_info.*

@Route(path = "/appraise/MyAppraiseInfoActivity")
class MyAppraiseInfoActivity : BaseMVBarActivity<MyAppraiseViewModel>() {
    companion object {

        fun start(type: Int) {
            ARouter.getInstance().build("/appraise/MyAppraiseInfoActivity").withInt("type", type).navigation()
        }
    }



    // The generated injector fills this from the "type" intent extra. The !! calls below depend on
    // it staying non-null.
    @Autowired
    @JvmField
    var type: Int? = 1
    private val mAdapter: AppraiseAdapter by lazy {
        AppraiseAdapter()
    }
    // This is the page last requested. It starts at 1, and each page holds 10 items, a size fixed
    // by the view model.
    var mPage = 1


    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.my_appraise)
        rv_info.layoutManager = LinearLayoutManager(BaseUtils.getContext())
        mAdapter.bindToRecyclerView(rv_info)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_my_appraise_info
    }

    override fun initData() {
        mViewModel.loadAppraisesList(type!!, mPage)
        mViewModel.mAppraiseListData.observe(this, Observer {
            mAdapter.addNewData(it.data.list.data, swipeRefreshLayout, rv_info)

        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        swipeRefreshLayout.setOnRefreshListener { onRefreshData() }
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_info)
    }

    fun onRefreshData() {
        mPage = 1
        mViewModel.loadAppraisesList(type!!, mPage)
    }

    fun onLoadMoreData() {
        // Because of the pre-increment, the first load-more after page 1 requests page 2.
        mViewModel.loadAppraisesList(type!!, ++mPage)
    }
}
