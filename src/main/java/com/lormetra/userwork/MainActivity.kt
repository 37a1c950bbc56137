/*
 * Main screen with four tabs. It keeps one instance each of the home, order, cases and mine
 * fragments in fl_container and switches tabs by hiding and showing them. The radio group picks
 * the tab, MainCallBack lets fragments hide the bottom bar, and any MainEvent on RxBus closes the
 * screen. bindView must run before any tab change, because it fills mFragments.
 */
package com.lormetra.userwork

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.lormetra.userwork.base.BaseActivity
import com.lormetra.userwork.ui.callBack.MainCallBack
import com.lormetra.userwork.ui.fragment.cases.CasesFragment
import com.lormetra.userwork.ui.fragment.home.HomeFragment
import com.lormetra.userwork.ui.fragment.mine.MineFragment
import com.lormetra.userwork.ui.fragment.order.OrderFragment
import com.lormetra.userwork.utils.rx.MainEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页、订单、案例、我的四个Tab
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseActivity(), MainCallBack {

    // Both overloads open this screen through its ARouter route; the second one also adds a "type"
    // string extra.
    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/main/MainActivity").navigation()
        }

        fun start(type: String) {
            ARouter.getInstance().build("/main/MainActivity").withString("type", type).navigation()
        }
    }

    // Indexed like the tabs: 0 home, 1 order, 2 cases, 3 mine. mCurrent is the index of the
    // fragment shown.
    private lateinit var mFragments: Array<Fragment>
    private var mCurrent = 0
    private var subscribe: Disposable? = null

    override fun getContentLayout(): Int = R.layout.activity_main

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // The guide has been passed once the main screen shows: later starts go straight here.
        SPUtils.getInstance().put("isFirst", false)
        val tags = arrayOf("home", "order", "cases", "mine")
        // After recreation the fragment manager restores the fragments by tag, so they are reused
        // rather than added twice.
        val found = tags.map { supportFragmentManager.findFragmentByTag(it) }
        mFragments = arrayOf(
            found[0] ?: HomeFragment.newInstance(), found[1] ?: OrderFragment.newInstance(),
            found[2] ?: CasesFragment.newInstance(), found[3] ?: MineFragment.newInstance()
        )
        // Only on a fresh start: all four fragments are added at once and all but home are hidden,
        // so mCurrent 0 matches. commitNow applies this before any showTab call.
        if (found[0] == null) {
            val transaction = supportFragmentManager.beginTransaction()
            mFragments.forEachIndexed { i, fragment ->
                transaction.add(R.id.fl_container, fragment, tags[i])
                if (i != 0) transaction.hide(fragment)
            }
            transaction.commitNow()
        }
        // A checked id that is not in the list gives -1, which showTab ignores.
        rg_main.setOnCheckedChangeListener { _, checkedId ->
            showTab(listOf(R.id.rb_home, R.id.rb_order, R.id.rb_cases, R.id.rb_mine).indexOf(checkedId))
        }
    }

    private fun showTab(index: Int) {
        if (index < 0 || index == mCurrent) return
        supportFragmentManager.beginTransaction().hide(mFragments[mCurrent]).show(mFragments[index]).commit()
        mCurrent = index
    }

    override fun initData() {
        // 登录或退出时关闭当前主页
        subscribe = RxBus.getInstance().toFlowable(MainEvent::class.java).subscribe { finish() }
    }

    override fun showBottom(show: Boolean) {
        rg_main.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        RxBus.getInstance().unregister(subscribe)
        super.onDestroy()
    }
}
