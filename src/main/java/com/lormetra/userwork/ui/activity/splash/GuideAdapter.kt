/*
 * Pager adapter for the guide. Each page is one of the given ImageViews, added to the pager when
 * needed and removed when dropped.
 */
package com.lormetra.userwork.ui.activity.splash

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

/**
 * 引导页：每张图片一页
 */
class GuideAdapter(private val images: MutableList<ImageView>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the view itself as the page key, so identity matches it.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(images[position])
        return images[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
