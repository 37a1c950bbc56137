/*
 * Base list adapter that turns each page of loaded data into list changes and load-more footer
 * states. setNewAdapterData is told by its caller whether the call is a refresh. addNewData
 * instead treats a still-spinning SwipeRefreshLayout as a refresh and switches the spinner off
 * itself. In both, a refresh replaces the list and a later page is appended to it.
 */
package com.lormetra.userwork.ui.adapter.base

import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.userwork.R

open abstract class BaseRefreshAdapter<T, K : BaseViewHolder>(layoutResId: Int, data: List<T>? = null) :
        BaseQuickAdapter<T, K>(layoutResId, data) {

    /**
     * Page size is taken as 10. With 7 items loadMoreEnd runs and paging stops, and with 10
     * loadMoreComplete readies the next page. An empty or null refresh leaves an empty list.
     */
    fun setNewAdapterData(data: List<T>?, isRefresh: Boolean, mViewGroup: ViewGroup) {
        val size = data?.size ?: 0
        if (isRefresh) {
            if (size > 0) {
                setNewData(data)
            } else {
                setNewData(mutableListOf())
            }
        } else {
            if (size > 0) {
                if (data != null) {
                    addData(data)
                } else {
                    throw NullPointerException()
                }
            }
        }
        if (size < 10) {
            //如果不够一页,显示没有更多数据布局
            loadMoreEnd(isRefresh)
        } else {
            loadMoreComplete()
        }
        setEnableLoadMore(true)
    }

    fun setAdapterFail(isRefresh: Boolean) {
        if (isRefresh) {
            setEnableLoadMore(true)
        } else {
            loadMoreFail()
        }
    }

    fun addNewData(data: List<T>, mSrlRefresh: SwipeRefreshLayout, mViewGroup: ViewGroup) {
        when {
            // An empty result, from a refresh or a later page, stops the spinner, ends paging and
            // sets the empty view. A refresh clears the current list first, so the empty view shows.
            data.isEmpty() -> {
                if (mSrlRefresh.isRefreshing) setNewData(mutableListOf())
                mSrlRefresh.isRefreshing = false
                loadMoreEnd()
                disableLoadMoreIfNotFullPage()
                setEmptyView(R.layout.empty_view, mViewGroup)
                return
            }
            // The spinner is still on, so this is a refresh and the new data replaces the list
            // instead of extending it.
            mSrlRefresh.isRefreshing -> {
                mSrlRefresh.isRefreshing = false
                setNewData(data)
                loadMoreComplete()
                disableLoadMoreIfNotFullPage()

            }

            else -> {
                addData(data)
                loadMoreComplete()
                disableLoadMoreIfNotFullPage()
            }
        }
    }
}
