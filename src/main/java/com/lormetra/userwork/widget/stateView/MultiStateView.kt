package com.lormetra.userwork.widget.stateView

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * A FrameLayout whose children (the content) are replaced by one state layout (loading, empty,
 * error, no network) while that state is shown. A state layout is inflated the first time it is
 * shown; tapping the error or no-network layout calls the reload listener.
 */
open class MultiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface onReLoadListener {
        fun onReload()
    }

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
        const val STATE_NO_NET = 4
    }

    private val mLayouts = SparseIntArray()
    private val mStateViews = SparseArray<View>()
    protected var mOnReLoadListener: onReLoadListener? = null

    protected fun setStateLayout(state: Int, @LayoutRes layoutRes: Int) {
        mLayouts.put(state, layoutRes)
    }

    /**
     * Shows the content children for STATE_CONTENT, otherwise only the layout of state; a state
     * without a layout shows nothing.
     */
    protected fun showState(state: Int) {
        if (state != STATE_CONTENT && mStateViews[state] == null && mLayouts[state] != 0) {
            val view = LayoutInflater.from(context).inflate(mLayouts[state], this, false)
            if (state == STATE_ERROR || state == STATE_NO_NET) {
                view.setOnClickListener { mOnReLoadListener?.onReload() }
            }
            mStateViews.put(state, view)
            addView(view)
        }
        val shown = mStateViews[state]
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isStateView = mStateViews.indexOfValue(child) >= 0
            child.visibility = when {
                isStateView -> if (child === shown) View.VISIBLE else View.GONE
                else -> if (state == STATE_CONTENT) View.VISIBLE else View.GONE
            }
        }
    }
}
