/*
 * Hosts three case pages in a ViewPager under a SmartTabLayout and keeps one manage-mode flag per
 * page. Tapping the manage button flips the current page's flag, hides or shows the host's bottom
 * area through MainCallBack, relabels the button and posts an Event with the flag and page index
 * on RxBus. Switching pages posts a CaseEvent and reapplies the new page's flag. A separate pager
 * listener enlarges the selected tab's title, and the add button opens AddCasesActivity.
 */
package com.lormetra.userwork.ui.fragment.cases

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVFragment
import com.lormetra.userwork.ui.activity.cases.AddCasesActivity
import com.lormetra.userwork.ui.callBack.MainCallBack
import com.lormetra.userwork.ui.fragment.cases.down.CasesDownFragment
import com.lormetra.userwork.ui.fragment.cases.freeze.CasesFreezeFragment
import com.lormetra.userwork.ui.fragment.cases.up.CasesUpFragment
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.rx.CaseEvent
import com.lormetra.userwork.utils.rx.Event
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import kotlinx.android.synthetic.main.fragment_cases.*

class CasesFragment : BaseMVFragment<CasesViewModel>() {

    // Manage-mode flags for pages 0, 1 and 2. Each tab keeps its own flag, so switching tabs
    // restores that tab's state.
    private var isShow = false
    private var isShow1 = false
    private var isShow2 = false
    // Set in onAttach. The host activity must implement MainCallBack, or the cast throws
    // ClassCastException.
    private var callback: MainCallBack? = null
    private var tabAt: View? = null
    private var tabName: TextView? = null
    private var tabAt1: View? = null
    private var tabName1: TextView? = null
    private var tabAt2: View? = null
    private var tabName2: TextView? = null
    private lateinit var mPagerAdapter: FragmentStatePagerItemAdapter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        callback = getActivity() as MainCallBack
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Three pages get the arguments page 0 to 2, each with its own flag as it stands when
        // bindView runs.
        mPagerAdapter = FragmentStatePagerItemAdapter(
            childFragmentManager,
            FragmentPagerItems.with(context)
                .add(
                    getString(R.string.title_up),
                    CasesUpFragment::class.java,
                    Bundler().putInt("page", 0).putBoolean("isShow", isShow).get()
                )
                .add(
                    getString(R.string.title_freeze),
                    CasesFreezeFragment::class.java,
                    Bundler().putInt("page", 1).putBoolean("isShow", isShow1).get()
                )
                .add(
                    getString(R.string.title_down),
                    CasesDownFragment::class.java,
                    Bundler().putInt("page", 2).putBoolean("isShow", isShow2).get()
                )
                .create()
        )
        vp.adapter = mPagerAdapter
        smartTabLayout.setCustomTabView(R.layout.item_tab_layout, R.id.tv_tab_name)
        smartTabLayout.setViewPager(vp)
        // A limit of 3 covers both other pages from any position, so no page fragment is destroyed
        // while off screen.
        vp.offscreenPageLimit = 3

        // Runs after setViewPager, which builds the tab views that initUI looks up by index.
        initUI()
    }

    private fun initUI() {
        // Tab 0 starts selected, so it gets the large 20sp text and the other two get 14sp.
        tabAt = smartTabLayout.getTabAt(0)
        tabName = (tabAt?.findViewById(R.id.tv_tab_name) as TextView)
        tabName?.textSize = 20f
        tabAt1 = smartTabLayout.getTabAt(1)
        tabName1 = (tabAt1?.findViewById(R.id.tv_tab_name) as TextView)
        tabName1?.textSize = 14f
        tabAt2 = smartTabLayout.getTabAt(2)
        tabName2 = (tabAt2?.findViewById(R.id.tv_tab_name) as TextView)
        tabName2?.textSize = 14f
        // Added to the pager itself: the tab layout keeps one listener, which initListener sets.
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Enlarges only the selected tab's title. Positions outside 0 to 2 change nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tabName?.textSize = 20f
                        tabName1?.textSize = 14f
                        tabName2?.textSize = 14f
                    }
                    1 -> {
                        tabName?.textSize = 14f
                        tabName1?.textSize = 20f
                        tabName2?.textSize = 14f
                    }
                    2 -> {
                        tabName?.textSize = 14f
                        tabName1?.textSize = 14f
                        tabName2?.textSize = 20f
                    }
                }

            }

        })
    }

    override fun initListener() {
        iv_add.setOnClickListener {
            AddCasesActivity.start()
        }
        // Toggles manage mode for the current page only. For example, on page 1 with isShow1
        // false, isShow1 becomes true, the bottom is hidden, the button reads finish, and
        // Event(true, 1) goes out on RxBus.
        tv_manage?.setOnClickListener {
            when (vp.currentItem) {
                0 -> {
                    isShow = !isShow
                    callback?.showBottom(!isShow)
                    setManageSate(isShow)
                    RxBus.getInstance().post(Event(isShow, 0))
                }
                1 -> {
                    isShow1 = !isShow1
                    callback?.showBottom(!isShow1)
                    setManageSate(isShow1)
                    RxBus.getInstance().post(Event(isShow1, 1))
                }
                2 -> {
                    isShow2 = !isShow2
                    callback?.showBottom(!isShow2)
                    setManageSate(isShow2)
                    RxBus.getInstance().post(Event(isShow2, 2))
                }
            }
        }
        smartTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Posts a CaseEvent on every page change, then sets the bottom bar and button from the
            // new page's own flag. Leaving page 0 in manage mode and opening page 2 with isShow2
            // false therefore shows the bottom again.
            override fun onPageSelected(position: Int) {
                RxBus.getInstance().post(CaseEvent())
                when (position) {
                    0 -> {
                        callback?.showBottom(!isShow)
                        setManageSate(isShow)
                    }
                    1 -> {
                        callback?.showBottom(!isShow1)
                        setManageSate(isShow1)
                    }
                    2 -> {
                        callback?.showBottom(!isShow2)
                        setManageSate(isShow2)
                    }
                }

            }

        })

    }

    // Manage mode shows the finish label in the accent colour, and otherwise the manage label in
    // the dark colour.
    fun setManageSate(isShow: Boolean) {
        if (isShow) {
            tv_manage.text = getString(R.string.finish)
            tv_manage.setTextColor(ResUtils.getColor(R.color._FF6018))

        } else {
            tv_manage.text = getString(R.string.manage)
            tv_manage.setTextColor(ResUtils.getColor(R.color._222222))
        }
    }

    override fun initData() {

    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): CasesFragment {
            val args = Bundle()
            val fragment = CasesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // No multi-state view is supplied for this screen.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun getContentLayout(): Int {
        return R.layout.fragment_cases
    }
}
