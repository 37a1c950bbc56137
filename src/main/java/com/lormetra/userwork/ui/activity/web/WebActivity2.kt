/*
 * Renders an HTML fragment in a plain WebView under a fixed title. Although the route extra is
 * named "url", initData passes it to WebInfoSet, which splices it in as body markup after a fixed
 * head holding image and body styles. The result is loaded with loadDataWithBaseURL. bindView
 * configures the settings of the same WebView, and onDestroy destroys that view before the
 * activity finishes tearing down.
 */
package com.lormetra.userwork.ui.activity.web

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseBarActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/web/WebActivity2")
class WebActivity2 : BaseBarActivity() {
    companion object {
        fun start(url: String) {
            ARouter.getInstance().build("/web/WebActivity2").withString("url", url).navigation()
        }
    }
    /**
     * Holds markup rather than an address, because WebInfoSet inserts it into the page verbatim.
     */
    @JvmField
    var url : String? = ""
    override fun getContentLayout(): Int = R.layout.activity_web2

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun initData() {
        val tvTitle : TextView = findViewById(R.id.tv_page_title)
        tvTitle.setText("常见问题解答")
        WebInfoSet(url)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        initWebView()
    }

    override fun initListener() {
        val ivBack : ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
    }

    private fun initWebView() {
        val web: WebView = findViewById(R.id.web)
        web.webChromeClient = WebChromeClient() //设置WebChromeClient类
        val settings: WebSettings = web.getSettings()
        //启用或禁用WebView中的图像资源的加载。
        settings.blockNetworkImage = false
        settings.javaScriptCanOpenWindowsAutomatically = true //允许页面上的JavaScript打开新窗口。
        // Cached resources are used even when expired, and the network is used only when no cache
        // entry exists.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        settings.setSupportZoom(true) //支持缩放
        settings.builtInZoomControls = false //不启用内建缩放机制
        settings.useWideViewPort = true //使用宽视口
        settings.loadWithOverviewMode = true //缩放至屏幕的大小
        settings.displayZoomControls=true //是否显示缩放按钮
        settings.defaultFontSize = 40 //设置默认字体大小
    }

    /**
     * The img rule stretches every image to the page width with auto height. A null content value
     * is concatenated as the text "null".
     */
    private fun WebInfoSet(content: String?) {
        val web: WebView = findViewById(R.id.web)
        web.loadDataWithBaseURL("", "<!DOCTYPE html>\n" +
                "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "<head>\n" +
                "\t<meta charset=\"utf-8\" />\n" +
                "\t<style>\n" +
                "\t img{\n" +
                "        width:100%;height:auto;display:block;margin-top:-1px\n" +
                "    }\n" +
                "    body,p{\n" +
                "    \theight: 100%;width: 100%;margin:0;padding:0;}\n" +
                "\t</style>\n" +
                "\n" +
                "</head>\n" + content + "</body></html>", "text/html", "charset=UTF-8",null)
    }

    override fun onDestroy() {
        // The view is looked up again because no reference to it is kept between calls.
        val web: WebView = findViewById(R.id.web)
        web.destroy()
        super.onDestroy()
    }
}
