/*
 * Shows a paged list of orders with pull-to-refresh and load-more. initData requests page 1 from
 * HistoryViewModel and observes its mOrdersData. Each response goes to the adapter's addNewData
 * together with the swipe layout and the list. The refresh and load-more listeners both go back
 * through loadOrders, and mPage is the paging state they share: a refresh sets it back to 1, and
 * load-more raises it before asking.
 */
package com.lormetra.userwork.ui.activity.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.response.OrderListBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.adapter.HistoryAdapter
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.widget.decoration.DividerDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/home/HistoryActivity")
class HistoryActivity : BaseMVBarActivity<HistoryViewModel>() {

    /**
     * Built lazily on first use, which is the bindToRecyclerView call in bindView.
     */
    private val mAdapter by lazy { HistoryAdapter() }
    /**
     * Page number of the most recent request; it starts at 1 and is only changed by onRefreshData
     * and onLoadMoreData.
     */
    private var mPage = 1
    /**
     * Set in bindView from headerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerTitle: TextView
    lateinit var headerView: View

    companion object {

        fun start() {
            ARouter.getInstance().build("/home/HistoryActivity").navigation()
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {


        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.history)
        findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = LinearLayoutManager(BaseUtils.getContext())
        }

        // The adapter must be bound to the list here, because initListener later hands the same
        // RecyclerView to setOnLoadMoreListener.
        mAdapter.bindToRecyclerView(findViewById(R.id.rv))
        findViewById<RecyclerView>(R.id.rv).run {
            addItemDecoration(DividerDecoration.getCommonDivider( BaseUtils.getContext(), R.dimen.dp_6))
        }

        // Inflating with a null parent means the root's layout params from item_history_top are
        // not applied.
        headerView = LayoutInflater.from(BaseUtils.getContext()).inflate(R.layout.item_history_top, null)

        headerTitle = headerView.findViewById(com.lormetra.userwork.R.id.tv_title)



    }

    override fun initData() {
        // The request goes out before the observer is attached. The observer still gets the
        // result, because LiveData hands its latest value to a newly active observer.
        mViewModel.loadOrders(mPage)
        mViewModel.mOrdersData.observe(this, object : Observer<BaseResponse<BasePage<List<OrderListBean>>>> {
            override fun onChanged(response: BaseResponse<BasePage<List<OrderListBean>>>) {
                // response.data is the page wrapper and its data is that page's list of orders.
                mAdapter.addNewData(response.data.data, findViewById(R.id.swipeRefreshLayout), findViewById(R.id.rv))
            }

        })
        // findViewById searches the activity's layout, so this sets the tv_title there, not the
        // one held in headerTitle.
        findViewById<TextView>(R.id.tv_title).text="该列表只显示3天内已报价的订单"
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onRefreshData()
            }
        })

        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                onLoadMoreData()
            }
        }, findViewById(R.id.rv))

    }

    fun onRefreshData() {
        mPage = 1
        mViewModel.loadOrders(mPage)
    }

    fun onLoadMoreData() {
        // The page is raised before the call, so the first load-more after page 1 asks for page 2.
        mViewModel.loadOrders(++mPage)
    }

    override fun getContentLayout(): Int {
        // This layout must hold every id looked up here: tv_page_title, rv, swipeRefreshLayout,
        // tv_title and iv_back.
        return R.layout.activity_appointment
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null;
    }

}
