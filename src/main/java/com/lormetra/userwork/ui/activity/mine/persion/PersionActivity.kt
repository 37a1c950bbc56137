/*
 * Shows a small screen at the router path /mine/PersionActivity. It inflates
 * activity_persion_home, sets the page title from the home_title string, and closes when the back
 * icon is tapped. It loads no data and has no multi-state view, even though it is typed on
 * InfoViewModel. start() opens it through ARouter with no extras.
 */
package com.lormetra.userwork.ui.activity.mine.persion

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.activity.mine.info.InfoViewModel
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/mine/PersionActivity")
class PersionActivity : BaseMVBarActivity<InfoViewModel>() {

    override fun getContentLayout(): Int {
        return R.layout.activity_persion_home;
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null;
    }

    override fun initData() {
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.home_title)


    }

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    companion object {
        fun start() {
            ARouter.getInstance().build("/mine/PersionActivity").navigation()

        }
    }
}
