/*
 * Section adapter that feeds paged results into the list. setNewAdapterData replaces the data on a
 * refresh or appends it for a later page, then ends paging when fewer than 10 items arrive.
 * setAdapterFail handles a failed request.
 */
package com.lormetra.userwork.ui.adapter.base

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity

open abstract class BaseNewSectionAdapter<T : SectionEntity<*>, K : BaseViewHolder>(layoutResId: Int, sectionHeadResId: Int, data: List<T>) :
        BaseSectionQuickAdapter<T, K>(layoutResId, sectionHeadResId, data) {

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

    /**
     * A failed refresh only re-enables load-more, while a failed later page shows the load-more
     * failure footer through loadMoreFail.
     */
    fun setAdapterFail(isRefresh: Boolean) {
        if (isRefresh) {
            setEnableLoadMore(true)
        } else {
            loadMoreFail()
        }
    }
}
