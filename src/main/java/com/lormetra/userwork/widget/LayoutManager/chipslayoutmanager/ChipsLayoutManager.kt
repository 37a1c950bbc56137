package com.lormetra.userwork.widget.LayoutManager.chipslayoutmanager

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out like words in a paragraph: left to right, starting a new row when the next item
 * does not fit the width. All items are laid out at once (it is meant for a few chips) and the
 * list does not scroll.
 */
class ChipsLayoutManager private constructor() : RecyclerView.LayoutManager() {

    companion object {
        /**
         * Rows run horizontally and wrap downwards; the only orientation offered.
         */
        const val HORIZONTAL = 1

        fun newBuilder(context: Context?): Builder = Builder()
    }

    class Builder internal constructor() {

        fun setOrientation(orientation: Int): Builder {
            require(orientation == HORIZONTAL) { "Only HORIZONTAL is supported" }
            return this
        }

        fun build(): ChipsLayoutManager = ChipsLayoutManager()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * Lets a wrap_content list take the height of its rows.
     */
    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
            // A new row, unless this is already the first item of the row.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
