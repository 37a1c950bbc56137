/*
 * Shows a fixed page title and a text body received through the router. start() sends the text
 * under the "content" key, and the matching injector copies it into content. bindView then puts
 * that value into the text view, and the back icon closes the screen.
 */
package com.lormetra.userwork.ui.activity.web

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseBarActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/text/TextActivity")
class TextActivity : BaseBarActivity() {
    companion object {
        fun start(content: String) {
            // This path string must equal the @Route path above, or navigation finds no target.
            ARouter.getInstance().build("/text/TextActivity").withString("content", content).navigation()
        }
    }
    /**
     * Exposed as a plain public field so the injector can assign it directly.
     */
    @JvmField
    var content : String? = ""
    override fun getContentLayout(): Int = R.layout.activity_text

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun initData() {

    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        val tvTitle : TextView = findViewById(R.id.tv_page_title)
        tvTitle.setText("关于我们")
        val tvContent : TextView = findViewById(R.id.tv_text_content)
        tvContent.setText(content)
    }

    override fun initListener() {
        val ivBack : ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
    }
}
