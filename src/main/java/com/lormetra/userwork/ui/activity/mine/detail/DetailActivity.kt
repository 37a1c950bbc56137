/*
 * Shows a package details screen with two tabs, receive and pay, and opens it through the router
 * path in its companion. Both tabs are DetailsListFragment instances, told apart only by the
 * "page" argument. They are paged in a ViewPager that is linked to a SmartTabLayout. The back icon
 * closes the screen. The time icon opens a time picker, and the picked value is shown as a short
 * toast.
 */
package com.lormetra.userwork.ui.activity.mine.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.fragment.detail.DetailsListFragment
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.dialog.dialog.TimePickerDialog
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/detals/DetailsActivity")
class DetailActivity : BaseMVBarActivity<DetailViewModel>() {

    override fun getContentLayout(): Int = R.layout.activity_details2

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.package_details)

        // The receive tab gets page 1 and the pay tab gets page 2. These two Bundler arguments are
        // the only difference between the fragments.
        val pages = FragmentPagerItems.with(this)
            .add(
                getString(R.string.title_receive),
                DetailsListFragment::class.java,
                Bundler().putInt("page", 1).get()
            )
            .add(
                getString(R.string.title_pay),
                DetailsListFragment::class.java,
                Bundler().putInt("page", 2).get()
            )
            .create()
        // Uses a state adapter on supportFragmentManager, so fragments for tabs out of view can be
        // destroyed and later rebuilt from the arguments above.
        val adapter = FragmentStatePagerItemAdapter(supportFragmentManager, pages)
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        // Each tab's label goes into tv_tab_name inside item_tab_layout3. This is set before
        // setViewPager, which builds the tab views from the adapter.
        findViewById<SmartTabLayout>(R.id.smartTabLayout).setCustomTabView(
            R.layout.item_tab_layout3,
            R.id.tv_tab_name
        )
        findViewById<SmartTabLayout>(R.id.smartTabLayout).setViewPager(findViewById<ViewPager>(R.id.vp))
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_time).setOnClickListener {
            val timePicker = TimePickerDialog.newInstance()
                .setIClickCallback { Toast.showShort(it) }
            timePicker.show(supportFragmentManager, "timePicker")
        }
    }

    /**
     * Left empty; this screen starts no loads of its own.
     */
    override fun initData() {

    }

    companion object {
        fun start() {
            // This string must match the @Route path on the class exactly, including its spelling.
            ARouter.getInstance().build("/detals/DetailsActivity").navigation()
        }
    }

    /**
     * Returns null, so the base activity gets no multi-state view from this screen.
     */
    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null
}
