/*
 * Screen that lists advice items. bindView attaches a lazily built adapter to the RecyclerView.
 * initData asks the view model to load advice, then rebuilds the adapter's list from every
 * response. A reload also runs whenever an AdciceEvent arrives on RxBus, and that subscription is
 * released in onDestroy.
 */
package com.lormetra.userwork.ui.activity.advice

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.response.AdviceBean
import com.lormetra.userwork.ui.adapter.AdviceAdapter
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.utils.rx.AdciceEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_advice.*

@Route(path = "/home/AdviceActivity")
class AdviceActivity : BaseMVBarActivity<AdviceViewModel>() {

    // Kept so that onDestroy can unregister the RxBus subscription.
    private var subscribe: Disposable? = null
    // Built empty on first use in bindView. Rows arrive later through setNewData.
    private val mAdapter by lazy {
        AdviceAdapter(mutableListOf())
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    companion object {
        /**
         * 启动
         */
        fun start() {
            ARouter
                    .getInstance()
                    .build("/home/AdviceActivity")
                    .navigation()
        }
    }


    override fun initListener() {
        // 返回按钮
        iv_back.setOnClickListener { finish() }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.title_advice)
        // 数据与视图绑定
        rv.layoutManager = LinearLayoutManager(BaseUtils.getContext())
        mAdapter.bindToRecyclerView(rv)
    }

    override fun initData() {
        mViewModel.loadAdvices()
        mViewModel.mAdvicesData.observe(this, Observer {
            // A blank AdviceBean with position 0 always goes first, ahead of the fetched items.
            // For example, three fetched items give the adapter four entries. A null data field
            // leaves only that head entry.
            val data = mutableListOf<AdviceBean>()
            val head = AdviceBean()
            head.position = 0
            data.add(head)
            data.addAll(
                    it.data ?: mutableListOf()
            )
            mAdapter.setNewData(data)
        })
        // Each AdciceEvent triggers a fresh load. The mAdvicesData observer above then replaces
        // the whole list.
        subscribe = RxBus
                .getInstance()
                .toFlowable(AdciceEvent::class.java)
                .subscribe(Consumer {
                    mViewModel.loadAdvices()
                })
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so events posted after this screen closes no longer
        // trigger loads.
        RxBus.getInstance().unregister(subscribe)
        super.onDestroy()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_advice
    }

}
