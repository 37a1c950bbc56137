/*
 * Adds chainable setters that only record a layout resource per state in the parent's map, and
 * show methods that forward to showState. Nothing is inflated until a state is first shown, so a
 * layout set after its state was shown has no effect on the view already inflated.
 */
package com.lormetra.userwork.widget.stateView

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes

/**
 * MultiStateView set up in a chain: the four state layouts, build(), then the reload listener.
 */
class SimpleMultiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MultiStateView(context, attrs, defStyleAttr) {

    /**
     * A state left without a layout, or set to 0, shows nothing, since showState inflates only
     * when the stored resource is nonzero.
     */
    fun setEmptyResource(@LayoutRes layoutRes: Int): SimpleMultiStateView {
        setStateLayout(STATE_EMPTY, layoutRes)
        return this
    }

    fun setRetryResource(@LayoutRes layoutRes: Int): SimpleMultiStateView {
        setStateLayout(STATE_ERROR, layoutRes)
        return this
    }

    fun setLoadingResource(@LayoutRes layoutRes: Int): SimpleMultiStateView {
        setStateLayout(STATE_LOADING, layoutRes)
        return this
    }

    fun setNoNetResource(@LayoutRes layoutRes: Int): SimpleMultiStateView {
        setStateLayout(STATE_NO_NET, layoutRes)
        return this
    }

    /**
     * Starts out showing the content.
     */
    fun build(): SimpleMultiStateView {
        showState(STATE_CONTENT)
        return this
    }

    /**
     * The error and no-network views read the listener at tap time, so setting it after they were
     * shown still takes effect.
     */
    fun setOnReLoadListener(listener: onReLoadListener): SimpleMultiStateView {
        mOnReLoadListener = listener
        return this
    }

    /**
     * The first call inflates the loading layout and adds it as a child; later calls only switch
     * visibility.
     */
    fun showLoadingView() = showState(STATE_LOADING)

    fun showContent() = showState(STATE_CONTENT)

    fun showErrorView() = showState(STATE_ERROR)

    fun showNoNetView() = showState(STATE_NO_NET)
}
