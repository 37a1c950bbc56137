/*
 * Account settings screen, opened by route path through ARouter, whose layout views are reached
 * through Kotlin synthetic properties. Three rows open ChangeActivity, each with its own number,
 * and the back icon finishes the screen. A copy button puts a fixed URI on the system clipboard.
 * initData observes the view model's mLoginData.
 */
package com.lormetra.userwork.ui.activity.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.activity.change.ChangeActivity
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import kotlinx.android.synthetic.main.activity_account.*

@Route(path = "/account/AccountActivity")
class AccountActivity : BaseMVBarActivity<AccountViewModel>(), View.OnClickListener {

    // Returns null, so this screen hands no SimpleMultiStateView to the base activity.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    companion object {
        /**
         * 启动
         */
        fun start() {
            // The path must equal the @Route path on this class, or ARouter cannot resolve this
            // activity.
            ARouter
                    .getInstance()
                    .build("/account/AccountActivity")
                    .navigation()
        }
    }


    override fun initListener() {
        // 返回按钮
        iv_back.setOnClickListener { this.finish() }
        // 支付密码
        cl_pay_password.setOnClickListener(this)
        // 登录密码
        cl_login_password.setOnClickListener(this)
        // 管理绑定
        cl_change_banding.setOnClickListener(this)

        // Builds a raw-URI clip labelled "Label", replaces the current primary clip with it, then
        // shows a short confirmation toast.
        tv_copy.setOnClickListener {
            // 获取ClipboardManager实例
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 获取ClipData对象，传递过来的参数：名称、内容
            val clipData = ClipData.newRawUri("Label", Uri.parse("http://admin.example"))
            // 设置ClipData
            clipboardManager.primaryClip = clipData

            Toast.showShort("复制成功")
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.title_account)
    }

    override fun initData() {
        mViewModel.mLoginData.observe(this, Observer {
            it?.apply {
            }
        })
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_account
    }

    // Rows are matched by view id, so each must be given this activity as its click listener in
    // initListener. A null view or any other id falls through and does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_pay_password -> ChangeActivity.start(2)
            R.id.cl_login_password -> ChangeActivity.start(1)
            R.id.cl_change_banding -> ChangeActivity.start(0)
        }
    }

}
