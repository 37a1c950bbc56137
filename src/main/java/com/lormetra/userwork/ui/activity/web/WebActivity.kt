/*
 * Opens a web address in an embedded AgentWeb browser placed inside the webContent frame with full
 * width and height. start() routes here with a "url" extra, and the matching injector writes it
 * into url. bindView builds the AgentWeb instance and loads that address at once. The activity's
 * pause, resume and destroy callbacks are forwarded to AgentWeb's web lifecycle.
 */
package com.lormetra.userwork.ui.activity.web

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.just.agentweb.AgentWeb
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseBarActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/web/WebActivity")
class WebActivity : BaseBarActivity() {
    companion object {
        fun start(url: String) {
            ARouter.getInstance().build("/web/WebActivity").withString("url", url).navigation()
        }
    }
    /**
     * Replaced by the injected extra, which is null when the extra is absent.
     */
    @JvmField
    var url : String? = "https://web.example/p/index.html"

    override fun getContentLayout(): Int = R.layout.activity_web

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun initData() {
        val tvTitle : TextView = findViewById(R.id.tv_page_title)
        tvTitle.setText("")
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // The page is loaded as soon as the view is bound.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<FrameLayout>(R.id.webContent), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()               // 创建 AgentWeb
                .ready()
                .go(url)
    }

    /**
     * Stays null until bindView runs, so the lifecycle overrides use safe calls and do nothing
     * before then.
     */
    var agentWeb: AgentWeb? = null

    override fun initListener() {
        val ivBack : ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
    }

    override fun onPause() {
        // The page is paused before the activity's own pause handling runs.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
