/*
 * Settings screen opened through its router path, showing a fixed title and the app version and
 * linking each row to another screen. The base activity calls bindView, initData and initListener;
 * the first two fill text views and the last attaches click handlers. Back and the service row
 * share onClick, switching on the view id, while about-us, feedback and agreement rows each use
 * their own lambda. The service row asks for the CALL_PHONE permission before dialling a number.
 */
package com.lormetra.userwork.ui.activity.setting

import android.Manifest
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PhoneUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.activity.feed.FeedActivity
import com.lormetra.userwork.ui.activity.login.AgreementActivity
import com.lormetra.userwork.ui.activity.web.TextActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_setting.*

@Route(path = "/mine/SettingActivity")
class SettingActivity : BaseMVBarActivity<SettingViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Opens this screen by its route path, so callers need no Context or Intent.
         */
        fun start() {
            ARouter.getInstance().build("/mine/SettingActivity").navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_setting

    // Returns null, so no multi-state view is handed to the base class.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.setting)
    }

    override fun initData() {
        // The version_code string resource is formatted with the installed app's version name.
        tv_version.text = getString(R.string.version_code, AppUtils.getAppVersionName())
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        cl_service.setOnClickListener(this)
        cl_about_us.setOnClickListener {
            TextActivity.start(getString(R.string.about_us))
        }
        cl_feed.setOnClickListener {
            FeedActivity.start()
        }
        cl_setting_agreement.setOnClickListener {
            AgreementActivity.start("用户协议与隐私政策", getString(R.string.agreement))
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.cl_service -> {
                // Dials the service line whatever the permission result is
                RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe {
                    PhoneUtils.dial("4000000000")
                }
            }
        }
    }

}
