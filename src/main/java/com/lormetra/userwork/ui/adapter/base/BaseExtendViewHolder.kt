/*
 * Extends the quick-adapter view holder with chainable setters, each of which finds a child view
 * by id, changes it and returns the holder. Several of them size views from the screen width minus
 * three dp_20 margins, which leaves room for two columns of square cells. The image setters load
 * URLs through Glide with every result disk-cached. The span setters join hint-colored text with a
 * time in the _FF6900 color.
 */
package com.lormetra.userwork.ui.adapter.base

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.adapter.GridImageAdapter
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.decoration.GridSpacingDecoration

/**
 * Every setter returns this, so calls can be chained on one holder.
 */
class BaseExtendViewHolder(view: View) : BaseViewHolder(view) {

    fun setCardBackgroundColor(viewId: Int, @ColorInt color: Int): BaseExtendViewHolder {
        val view = getView<CardView>(viewId)
        view.setCardBackgroundColor(color)
        return this
    }

    fun setSelect(viewId: Int, isClick: Boolean): BaseExtendViewHolder {
        val view = getView<View>(viewId)
        view.isSelected = isClick
        return this
    }

    // Shows the text on one line if it fits a half-width column, otherwise on two lines, cut with "..."
    fun setSpaceTextView(viewId: Int, content: String): BaseExtendViewHolder {
        val totalMargin = ResUtils.getDimenPixelSize(R.dimen.dp_20) * 3
        val linSpace = ResUtils.getDimenPixelSize(R.dimen.dp_54)
        // Each character is estimated at one sp_14 pixel size. For example, with a width of 1080,
        // dp_20 at 40, dp_54 at 108 and sp_14 at 28: (1080−120)/2 = 480, minus 108 = 372, divided
        // by 28 = 13 characters.
        val maxLength = ((ScreenUtils.getScreenWidth() - totalMargin) / 2 - linSpace) / ResUtils.getDimenPixelSize(R.dimen.sp_14)
        // Two-line estimate over the full width at twice the character size. With the numbers
        // above, 960/56 = 17, so text of 25 or more characters is cut at 25 and gets "...".
        val maxLength2: Int = (ScreenUtils.getScreenWidth() - totalMargin) / (ResUtils.getDimenPixelSize(R.dimen.sp_14) * 2)
        val view = getView<TextView>(viewId)
        if (content.length <= maxLength) {
            view.setLines(1)
            view.text = content
        } else {
            view.setLines(2)
            if (content.length >= maxLength2 + maxLength2 / 2) {
                val substring = content.substring(0, maxLength2 + maxLength2 / 2)
                view.text = "$substring..."
            } else {
                view.text = content
            }
        }
        return this
    }

    /**
     * Same one-or-two-line rule as setSpaceTextView, but the one-line limit is the full-width
     * estimate. With the earlier numbers, up to 17 characters stay on one line and 25 or more are
     * cut to 25 plus "...".
     */
    fun setSpaceTextView2(viewId: Int, content: String): BaseExtendViewHolder {
        val totalMargin = ResUtils.getDimenPixelSize(R.dimen.dp_20) * 3
        val maxLength = (ScreenUtils.getScreenWidth() - totalMargin) / (ResUtils.getDimenPixelSize(R.dimen.sp_14) * 2)
        val view = getView<TextView>(viewId)
        if (content.length <= maxLength) {
            view.setLines(1)
            view.text = content
        } else {
            view.setLines(2)
            if (content.length >= maxLength + maxLength / 2) {
                val substring = content.substring(0, maxLength + maxLength / 2)
                view.text = "$substring..."
            } else {
                view.text = content
            }
        }
        return this
    }

    fun setSelectBg(viewId: Int, isSelect: Boolean): BaseExtendViewHolder {
        val view = getView<View>(viewId)
        view.setBackgroundResource(if (isSelect) R.color._F8FAFB else R.color.white)
        return this
    }

    fun setImageUrl(viewId: Int, url: String): BaseExtendViewHolder {
        val iv = getView<ImageView>(viewId)
        Glide.with(iv.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
        return this
    }

    /**
     * Forces a square of half the usable width before loading, for example (1080−120)/2 = 480 px
     * on each side.
     */
    fun setImageSizeUrl(viewId: Int, url: String): BaseExtendViewHolder {
        val view = getView<ImageView>(viewId)
        val totalMarginPadding = ResUtils.getDimenPixelSize(R.dimen.dp_20) * 3
        val width = (ScreenUtils.getScreenWidth() - totalMarginPadding) / 2
        val params = view.layoutParams
        params.height = width
        params.width = width
        view.layoutParams = params
        Glide.with(view.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(view)
        return this
    }

    /**
     * Gives this image the same square as setImageSizeUrl so it covers the cell. It is then shown
     * when visible is true and set to gone otherwise.
     */
    fun setImageShow(viewId: Int, visible: Boolean): BaseExtendViewHolder {
        val view = getView<ImageView>(viewId)
        val totalMarginPadding = ResUtils.getDimenPixelSize(R.dimen.dp_20) * 3
        val width = (ScreenUtils.getScreenWidth() - totalMarginPadding) / 2
        val params = view.layoutParams
        params.height = width
        params.width = width
        view.layoutParams = params
        setGone(viewId, visible)
        return this
    }

    fun setViewSelect(viewId: Int, select: Boolean): BaseExtendViewHolder {
        val view = getView<View>(viewId)
        view.isSelected = select
        return this
    }

    fun setViewState(viewId: Int, state: Int): BaseExtendViewHolder {
        val view = getView<View>(viewId)
        return this
    }

    // Three-column image grid showing at most nine images
    fun setGridViewList9(mContext: Context, viewId: Int, data: List<String>): BaseExtendViewHolder {
        val recyclerView = getView<RecyclerView>(viewId)

        // Turned off so the inner grid does not take nested scrolling from the outer list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        val adapter = GridImageAdapter()
        // Reserves dp_60 plus two dp_5 gaps and splits the remaining width into three square
        // cells.
        val totalMargin = ResUtils.getDimenPixelSize(R.dimen.dp_60) + ResUtils.getDimenPixelSize(R.dimen.dp_5) * 2
        val itemWidth = (ScreenUtils.getScreenWidth() - totalMargin) / 3
        adapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        adapter.setItemSize(itemWidth, itemWidth)
        adapter.bindToRecyclerView(recyclerView)
        // Only the first nine URLs are copied, and shorter lists are passed as they are.
        if (data.size > 9) {
            val newData = ArrayList<String>()
            for (i in 0..8) {
                newData.add(data[i])
            }
            adapter.setNewData(newData)
        } else {
            adapter.setNewData(data)
        }
        // Holders are reused across binds, so the spacing decoration is added only on the first
        // one. Adding it every time would stack the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_5), false))
        }
        return this
    }

    fun setSpan(viewId: Int, text: String, time: Long): BaseExtendViewHolder {
        val view = getView<TextView>(viewId)
        val stringBuilder = SpannableStringBuilder()
        val first = SpannableString(text)
        first.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.hint_color)), 0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // time is in seconds, and ×1000 gives the milliseconds TimeUtils expects. Precision 3
        // shows the span between that moment and now in up to three units.
        val last = SpannableString(TimeUtils.getFitTimeSpanByNow(time * 1000, 3))
        last.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color._FF6900)), 0, last.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(first).append(last)
        view.setText(stringBuilder)
        return this
    }

    fun setSpan2(viewId: Int, text: String, time: Long, text2: String): BaseExtendViewHolder {
        val view = getView<TextView>(viewId)
        val stringBuilder = SpannableStringBuilder()
        val first = SpannableString(text)
        first.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.hint_color)), 0, first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Same seconds-to-milliseconds conversion, but shown as a formatted date-time between two
        // hint-colored texts.
        val middle = SpannableString(TimeUtils.millis2String(time * 1000))
        middle.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color._FF6900)), 0, middle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val last = SpannableString(text2)
        last.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.hint_color)), 0, last.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(first).append(middle).append(last)
        view.setText(stringBuilder)
        return this
    }

}
