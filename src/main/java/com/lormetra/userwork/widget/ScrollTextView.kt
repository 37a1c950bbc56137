package com.lormetra.userwork.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line notice that shows the next entry of its list every few seconds, starting over after
 * the last.
 */
class ScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val list = mutableListOf<String>()
    private var index = 0
    private val mHandler = Handler(Looper.getMainLooper())
    private val next = object : Runnable {
        override fun run() {
            if (list.isEmpty()) return
            index = (index + 1) % list.size
            text = list[index]
            mHandler.postDelayed(this, INTERVAL)
        }
    }

    fun setList(list: List<String>) {
        this.list.clear()
        this.list.addAll(list)
        index = 0
        text = this.list.firstOrNull() ?: ""
    }

    /**
     * Calling it again while it runs restarts the interval.
     */
    fun startScroll() {
        mHandler.removeCallbacks(next)
        if (list.size > 1) {
            mHandler.postDelayed(next, INTERVAL)
        }
    }

    fun stopScroll() {
        mHandler.removeCallbacks(next)
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
