/*
 * Base list adapter that maps each page of loaded data onto list changes and load-more footer
 * states. setNewAdapterData is told by its caller whether the call is a refresh. addNewData infers
 * it from whether the SwipeRefreshLayout spinner is still showing. In both, a refresh replaces the
 * list and a later page is appended, and setAdapterFail handles a failed request.
 */
package com.lormetra.userwork.ui.adapter.base

import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.userwork.R

open abstract class BaseRefreshAdapter2<T, K : BaseViewHolder>(layoutResId: Int, data: List<T>? = null) :
        BaseQuickAdapter<T, K>(layoutResId, data) {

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
            // An empty refresh clears the list, ends paging and shows the empty layout. The
            // spinner flag is read here before it is switched off.
            data.isEmpty() && mSrlRefresh.isRefreshing -> {
                mSrlRefresh.isRefreshing = false
                setNewData(emptyList())
                loadMoreEnd()
                disableLoadMoreIfNotFullPage()
                setEmptyView(R.layout.empty_view, mViewGroup)
                return
            }
            mSrlRefresh.isRefreshing -> {
                mSrlRefresh.isRefreshing = false
                setNewData(data)
                loadMoreComplete()
                disableLoadMoreIfNotFullPage()

            }

            else -> {
                // An empty later page leaves the list as it is and only completes the load, with
                // no empty view and no loadMoreEnd.
                if (data.isEmpty()) {
                    loadMoreComplete()
                    disableLoadMoreIfNotFullPage()
                } else {
                    addData(data)
                    loadMoreComplete()
                    disableLoadMoreIfNotFullPage()
                }
                disableLoadMoreIfNotFullPage()
            }
        }
    }
}
