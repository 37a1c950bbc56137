/*
 * Shows a title and a block of text, both received as route extras through start. The generated
 * injector copies the extras into title and content by their key names. bindView then puts them
 * into the page title and the content view. The only listener is the back button.
 */
package com.lormetra.userwork.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseBarActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/login/AgreementActivity")
class AgreementActivity : BaseBarActivity() {

    // Filled from the route extras by AgreementActivity$$ARouter$$Autowired
    @JvmField var title: String = ""
    @JvmField var content: String = ""

    companion object {

        /**
         * The extra keys must stay "title" and "content", since the injector reads exactly those
         * names.
         */
        fun start(title: String, content: String) {
            ARouter.getInstance().build("/login/AgreementActivity")
                    .withString("title", title)
                    .withString("content", content)
                    .navigation()
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Shows whatever the injector has placed in the fields, so the default "" stands if they
        // were never filled.
        findViewById<TextView>(R.id.tv_page_title).text = title
        findViewById<TextView>(R.id.tv_agreement_content).text = content

    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun getContentLayout(): Int {
        // activity_agreement must provide tv_page_title, tv_agreement_content and iv_back.
        return R.layout.activity_agreement
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        // Returning null means this screen has no multi-state view.
        return null;
    }

}
