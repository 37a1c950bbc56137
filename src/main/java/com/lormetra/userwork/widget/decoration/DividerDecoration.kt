package com.lormetra.userwork.widget.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of the given height below every item; the list's background shows through it.
 */
class DividerDecoration private constructor(private val context: Context?, @DimenRes private val heightRes: Int) :
    RecyclerView.ItemDecoration() {

    companion object {
        /**
         * context may be null: the list's own context is used then.
         */
        fun getCommonDivider(context: Context?, @DimenRes heightRes: Int): RecyclerView.ItemDecoration =
            DividerDecoration(context, heightRes)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (context ?: parent.context).resources.getDimensionPixelSize(heightRes)
    }
}
