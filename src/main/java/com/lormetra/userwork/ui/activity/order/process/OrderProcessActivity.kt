/*
 * Shows a list of HistoryBean rows in a RecyclerView through ProcessAdapter. bindView sets the
 * title, the linear layout manager, the adapter binding and a row divider. initData then fills the
 * adapter with rows built locally, without calling OrderProcessViewModel or its repository.
 */
package com.lormetra.userwork.ui.activity.order.process

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.HistoryBean
import com.lormetra.userwork.ui.adapter.ProcessAdapter
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.widget.decoration.DividerDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/order/OrderProcessActivity")
class OrderProcessActivity : BaseMVBarActivity<OrderProcessViewModel>() {

    /**
     * Created lazily on first use in bindView, so the instance bound to the RecyclerView is the
     * same one that initData fills later.
     */
    private val mAdapter: ProcessAdapter by lazy { ProcessAdapter() }

    companion object {
        fun start() {
            ARouter.getInstance()
                .build("/order/OrderProcessActivity")
                .navigation()
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.order_process)
        // The layout manager is built from the context returned by BaseUtils.getContext, not from
        // the activity.
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(BaseUtils.getContext())
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv))
        // Spaces rows with a divider sized from the dp_6 dimension resource.
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            DividerDecoration.getCommonDivider(
                BaseUtils.getContext(),
                R.dimen.dp_6
            )
        )
    }

    override fun initData() {


        val data = arrayListOf<HistoryBean>()
        // The range 1..10 is inclusive, so the list gets ten rows, all built from the same
        // constructor values.
        for (index in 1..10) {
            data.add(
                HistoryBean(
                    "",
                    "0.00",
                    3,""
                )
            )
        }
        // setNewData replaces the adapter's contents, so a second call to initData still leaves
        // ten rows, not twenty.
        mAdapter.setNewData(data)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {

        }
    }

    /**
     * Returning null means this screen supplies no multi-state view to the base class.
     */
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_appointment
    }

}
