/*
 * Base for paged multi-type lists. The caller hands over each fetched page and says whether it is
 * a refresh. The adapter then replaces or appends the data and updates the load-more state. On
 * failure, setAdapterFail picks between re-enabling loading and showing the load-more failure
 * state.
 */
package com.lormetra.userwork.ui.adapter.base

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiRefreshAdapter<T : MultiItemEntity?, K : BaseViewHolder>(data: List<T>) :
    BaseMultiItemQuickAdapter<T, K>(data) {


    fun setNewAdapterData(data: List<T>?, isRefresh: Boolean, mViewGroup: ViewGroup) {
        val size = data?.size ?: 0
        if (isRefresh) {
            if (size > 0) {
                setNewData(data)
            } else {
                // An empty or null refresh clears the list instead of keeping old rows.
                setNewData(ArrayList())
            }
        } else if (size > 0) {
            addData(data!!)
        }
        // A page with fewer than 10 items means there is nothing more to load
        if (size < 10) {
            // On a refresh, loadMoreEnd(true) hides the end view, so a short first page shows no
            // end footer. A short later page does show it.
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
            // A failed later page shows the load-more failure state, which lets the user retry.
            loadMoreFail()
        }
    }

}
