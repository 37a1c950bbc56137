/*
 * Start screen that, on a first run, shows a swipeable guide of full-screen images and otherwise
 * opens MainActivity at once. The first-run state is the "isFirst" boolean in SPUtils' default
 * preferences. Each drawable in the splash_image array becomes one page of the ViewPager through
 * GuideAdapter. A page listener shows the button only on the second page, and tapping that button
 * opens MainActivity.
 */
package com.lormetra.userwork.ui.activity.splash

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseActivity
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.StatusBarUtil
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import kotlinx.android.synthetic.main.activity_splash.*

import java.util.ArrayList

@Route(path = "/splash/SplashActivity")
class SplashActivity : BaseActivity() {

    companion object {
        fun start() {
            ARouter.getInstance().build("/splash/SplashActivity").navigation()
        }

    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        // Defaults to true, so a missing key counts as a first run.
        val isFirst = SPUtils.getInstance().getBoolean("isFirst", true)
        if (isFirst) {
            val images: MutableList<ImageView> = ArrayList()
            // One CENTER_CROP ImageView is built per drawable id, in array order, and each becomes
            // one page.
            ResUtils.getDrawableArray(R.array.splash_image).forEach {
                val iv = ImageView(this)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.setImageResource(it)
                images.add(iv)
            }
            vp.adapter = GuideAdapter(images)
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Index 1 is the second page. With two images the button appears only on the
                    // last page and hides again if the user swipes back.
                    tv_btn.visibility = if (position == 1) View.VISIBLE else View.GONE
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        } else {
            MainActivity.start()
        }
        // Set in both branches, though in the else branch no adapter is attached.
        tv_btn.setOnClickListener { MainActivity.start() }
    }

    override fun getContentLayout(): Int = R.layout.activity_splash

    override fun initData() {

    }
}
