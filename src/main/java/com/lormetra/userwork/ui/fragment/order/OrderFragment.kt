/*
 * Shows four tabs of order lists in a ViewPager, where every page is an OrderListFragment and only
 * the "type" argument differs between pages. A SmartTabLayout with custom tab views is bound to
 * the pager. bindView builds the pages, then sets the adapter, then binds the tabs, and only then
 * calls initUI. initUI needs that order because getTabAt only returns tabs after setViewPager has
 * created them. After that, page changes are the only thing that changes tab labels: the selected
 * tab's text grows to 20sp and the others shrink to 14sp. This fragment loads no data itself.
 */
package com.lormetra.userwork.ui.fragment.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVFragment
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.ui.fragment.order.list.OrderListFragment
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

class OrderFragment : BaseMVFragment<OrderViewModel>() {
    /**
     * Null means this screen hands no multi-state view to the base fragment.
     */
    override fun getSimpleMultiStateView(): SimpleMultiStateView?
        = null

    override fun initData() {
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // The order of the four add calls fixes the tab indices 0 to 3 that initUI relies on. Each
        // Bundler puts a "type" int that OrderListFragment reads in getBundle and passes to
        // loadOrders.
        var pages = FragmentPagerItems.with(context)
                .add(getString(R.string.title_order_wait),OrderListFragment::class.java, Bundler().putInt("type",Constant.ORDER_MEET_WAIT).get())
                .add(getString(R.string.title_price_end),OrderListFragment::class.java, Bundler().putInt("type",Constant.ORDER_PRICE_END).get())
                .add(getString(R.string.title_connect_wait),OrderListFragment::class.java, Bundler().putInt("type",Constant.ORDER_CONNET_WAIT).get())
                .add(getString(R.string.title_connect_finish),OrderListFragment::class.java, Bundler().putInt("type",Constant.ORDER_CONNET_END).get()).create()
        // Using childFragmentManager scopes the page fragments to this fragment rather than to the
        // activity.
        requireView().findViewById<ViewPager>(R.id.vp).adapter = FragmentStatePagerItemAdapter(childFragmentManager, pages)
        // With four pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs keeps each list's loaded data and scroll position.
        requireView().findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 3
        // The custom tab view must be set before setViewPager, because the tabs are inflated then;
        // tv_tab_name is the id initUI looks up.
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).setCustomTabView(R.layout.item_tab_layout2, R.id.tv_tab_name)
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).setViewPager(requireView().findViewById(R.id.vp))
        // initUI runs after setViewPager, so tabs 0 to 3 exist when it reads them.
        initUI()

    }

    private fun initUI() {
        // The starting sizes assume page 0 is selected when the pager is first shown, so tab one
        // is 20sp and the rest are 14sp.
        val tabFirst = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(0)?.findViewById<View>(R.id.tv_tab_name) as TextView
        tabFirst.textSize =20f
        val tabSecond= requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(1)?.findViewById<View>(R.id.tv_tab_name) as TextView
        tabSecond.textSize =14f
        val tabThird = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(2)?.findViewById<View>(R.id.tv_tab_name) as TextView
        tabThird.textSize =14f
        val tabFourth = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(3)?.findViewById<View>(R.id.tv_tab_name) as TextView
        tabFourth.textSize =14f
        // The selected tab is set to 20sp and the others to 14sp.
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).setOnPageChangeListener( object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Example: selecting position 2 sets tabThird to 20sp and the other three to 14sp.
            // tabFourth is reset first so it shrinks when the user leaves page 3, because cases 0
            // to 2 never touch it.
            override fun onPageSelected(position: Int) {
                tabFourth.textSize =14f
                when(position){
                    0-> {
                        tabFirst.textSize =20f
                        tabSecond.textSize =14f
                        tabThird.textSize =14f

                        tabFirst.setTextColor(ResUtils.getColor(R.color._121630))
                    }
                    1-> {
                        tabFirst.textSize =14f
                        tabSecond.textSize =20f
                        tabThird.textSize =14f
                        tabFirst.setTextColor(ResUtils.getColor(R.color._121630))
                        tabSecond.setTextColor(ResUtils.getColor(R.color._121630))

                    }
                    2->{
                        tabFirst.textSize =14f
                        tabSecond.textSize =14f
                        tabThird.textSize =20f
                        tabFirst.setTextColor(ResUtils.getColor(R.color._121630))
                        tabSecond.setTextColor(ResUtils.getColor(R.color._121630))

                        tabFirst.setTextColor(ResUtils.getColor(R.color._121630))
                        tabThird.setTextColor(ResUtils.getColor(R.color._121630))

                    }
                    // Page 3 changes sizes only, not colors.
                    3->{
                        tabFirst.textSize =14f
                        tabSecond.textSize =14f
                        tabThird.textSize =14f
                        tabFourth.textSize =20f
                    }
                }
            }

        })

    }

    /**
     * This layout must contain the vp and smartTabLayout views that bindView and initUI look up.
     */
    override fun getContentLayout(): Int
        = R.layout.fragment_order

    companion object {

        /**
         * The bundle stays empty; the pages get their type arguments in bindView instead.
         */
        fun newInstance(): OrderFragment {
            val bundle = Bundle()
            val fragment = OrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
