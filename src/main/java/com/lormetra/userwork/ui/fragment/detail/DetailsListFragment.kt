/*
 * Shows a paged list of records in a RecyclerView with pull-to-refresh and load-more. Each request
 * goes through DetailsViewModel.loadRecords with the current page and the type taken from the
 * arguments. Every response arrives through the single mRecordData LiveData, whose rows are handed
 * to the adapter together with the refresh layout and the list.
 */
package com.lormetra.userwork.ui.fragment.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVFragment
import com.lormetra.userwork.bean.response.RecordItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.adapter.DetailsAdapter
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import kotlinx.android.synthetic.main.fragment_detail_list.*

class DetailsListFragment : BaseMVFragment<DetailsViewModel>() {
    // Page number of the next request; refresh resets it to 1 and each load-more increments it
    // before sending.
    var mPage = 1
    private val mAdapter: DetailsAdapter by lazy { DetailsAdapter() }
    // Record type sent with every request; it is read from the "page" bundle entry, and
    // Bundle.getInt gives 0 when that entry is absent.
    var mType = 1

    companion object {
        fun newInstance(): DetailsListFragment {
            val args = Bundle()
            val fragment = DetailsListFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun getBundle(bundle: Bundle?) {
        mType = bundle?.getInt("page")!!
    }

    override fun getContentLayout() = R.layout.fragment_detail_list

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun initListener() {
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onRefreshData()
            }
        })

        // Load-more is tied to rv, so scrolling to the end of the list calls onLoadMoreData.
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                onLoadMoreData()
            }
        }, rv)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv)
    }

    override fun initData() {
        // The first request goes out before the observer is attached; LiveData passes its latest
        // value to an observer once it becomes active, so an early result is still delivered.
        mViewModel.loadRecords(mPage, mType)
        mViewModel.mRecordData.observe(this, object : Observer<BaseResponse<BasePage<MutableList<RecordItemBean>>>> {
            override fun onChanged(response: BaseResponse<BasePage<MutableList<RecordItemBean>>>?) {
                mAdapter.addNewData(response!!.data.data, swipeRefreshLayout, rv)
            }
        })
    }

    fun onRefreshData() {
        mPage = 1
        mViewModel.loadRecords(mPage, mType)
    }

    fun onLoadMoreData() {
        // Incrementing first means the first load-more after a refresh asks for page 2.
        mPage++
        mViewModel.loadRecords(mPage, mType)
    }
}
