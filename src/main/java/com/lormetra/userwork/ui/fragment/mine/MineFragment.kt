/*
 * Shows the user's profile page: it requests the profile through MineViewModel and fills name,
 * avatar, order count, remaining validity and score when the LiveData delivers. It refetches on
 * pull-to-refresh or on a MineEvent from RxBus. Rows open other screens, some only after a login
 * check, and the question row fetches about-us text and opens it in WebActivity2.
 */
package com.lormetra.userwork.ui.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.TimeUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVStateFragment
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.account.AccountActivity
import com.lormetra.userwork.ui.activity.apply.ApplyPayActivity
import com.lormetra.userwork.ui.activity.appraise.MyAppraiseActivity
import com.lormetra.userwork.ui.activity.mine.info.InfoActivity
import com.lormetra.userwork.ui.activity.setting.SettingActivity
import com.lormetra.userwork.ui.activity.wallet.WalletActivity
import com.lormetra.userwork.ui.activity.web.WebActivity2
import com.lormetra.userwork.utils.loader.GlideImageLoader
import com.lormetra.userwork.utils.rx.MineEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMVStateFragment<MineViewModel>() {

    // RxBus subscription made in initData and released in onDestroy.
    private var subscribe: Disposable? = null

    // Placeholder values stay until the first profile reply arrives.
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_order_limit.text = "0"
        tv_order_all.text = "0"
        tv_composite_score.text = "0.0"
    }

    override fun initData() {
        // Starting the request before observing loses nothing, because LiveData hands its latest
        // value to an observer added later.
        mViewModel.getMineInfo()
        mViewModel.mMineData.observe(this, Observer {
            val info = it.data
            tv_name.text = info.realname
            tv_phone.text = info.mobile
            GlideImageLoader.loadImage(
                context,
                iv_avatar,
                ApiConstants.APP_BASE_URL_IMAGE + info.avatar.url
            )
            tv_order_all.text = info.service_order_total.toString()
            // expire_time is in seconds: times 1000 gives milliseconds, minus now, then Long
            // division down to whole hours, so 30 hours left gives 30, 30 minutes left gives 0,
            // and a past expiry gives zero or less.
            val hoursLeft =
                (info.expire_time * 1000 - TimeUtils.getNowMills()) / 1000 / 60 / 60 //为正则未过期

            // With 30 hours left, TimeUtils formats the span to expiry at precision 1, showing
            // only its largest unit; 1 to 24 hours always reads as one day; 0 or less reads as
            // zero days.
            if (hoursLeft > 0) {
                tv_order_limit.text = if (hoursLeft > 24) {
                    TimeUtils.getFitTimeSpanByNow(info.expire_time * 1000, 1)
                } else {
                    ("1天")
                }
            } else {
                tv_order_limit.text = "0天"
            }

            tv_composite_score.text = info.service_num

            // Ends the pull-to-refresh spinner once fresh data is shown.
            swipeRefreshLayout.isRefreshing = false
        })
        // Each MineEvent posted to RxBus triggers another profile request.
        subscribe = RxBus.getInstance().toFlowable(MineEvent::class.java)
            .subscribe(object : Consumer<MineEvent> {
                override fun accept(t: MineEvent) {
                    mViewModel.getMineInfo()
                }

            })
        mViewModel.mAboutUsData.observe(this, Observer {
            WebActivity2.start(it.data.content)
        })
    }

    override fun initListener() {
        // Fee and wallet open directly, without the login check the other rows use.
        cl_fee.setOnClickListener { ApplyPayActivity.start(true) }
        cl_wallet.setOnClickListener { WalletActivity.start() }
        // This row and those below open their screen only when logged in; otherwise they start the
        // login flow.
        cl_appraise.setOnClickListener {
            if (UserInfo.getInstance().isLogin) {
                MyAppraiseActivity.start()
            } else {
                UserInfo.getInstance().login()
            }
        }
        cl_info.setOnClickListener {
            if (UserInfo.getInstance().isLogin) {
                InfoActivity.start()
            } else {
                UserInfo.getInstance().login()
            }
        }
        cl_account.setOnClickListener {
            if (UserInfo.getInstance().isLogin) {
                AccountActivity.start()
            } else {
                UserInfo.getInstance().login()
            }
        }
        cl_setting.setOnClickListener {
            if (UserInfo.getInstance().isLogin) {
                SettingActivity.start()
            } else {
                UserInfo.getInstance().login()
            }
        }
        // Only fetches; the web page opens when mAboutUsData fires in the observer set up in
        // initData.
        cl_question.setOnClickListener { mViewModel.getAboutUs() }
        tv_order_limit.setOnClickListener {
        }
        tv_order_limit_title.setOnClickListener {
        }
        cl_top.setOnClickListener {
            if (UserInfo.getInstance().isLogin) {
                InfoActivity.start()
            } else {
                UserInfo.getInstance().login()
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.getMineInfo()
        }
    }

    override fun onComplete() {
        swipeRefreshLayout.isRefreshing = false
    }

    // Null means this fragment gives the base class no multi-state view.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(subscribe)
    }

    companion object {
        /**
         * Attaches an empty argument bundle.
         */
        fun newInstance(): MineFragment {
            val args = Bundle()
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
