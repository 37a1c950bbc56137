/*
 * Home screen showing counts of waiting appointments and communications, an image banner, a
 * scrolling text view and shortcuts to other screens. initData fires three ViewModel requests
 * (home counts, banners, version) and observes one LiveData for each; pull-to-refresh repeats only
 * the first two. Every shortcut and banner click first checks UserInfo and starts login instead of
 * navigating when nobody is logged in. The banner and stv scroll only between onStart and onStop.
 */
package com.lormetra.userwork.ui.fragment.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVStateFragment
import com.lormetra.userwork.bean.response.BannerBean
import com.lormetra.userwork.bean.response.HomeBean
import com.lormetra.userwork.bean.response.VersonBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.advice.AdviceActivity
import com.lormetra.userwork.ui.activity.apply.ApplyPayActivity
import com.lormetra.userwork.ui.activity.appraise.MyAppraiseActivity
import com.lormetra.userwork.ui.activity.home.AppointmentActivity
import com.lormetra.userwork.ui.activity.home.HistoryActivity
import com.lormetra.userwork.ui.activity.web.WebActivity
import com.lormetra.userwork.ui.adapter.banner.ImageTitleAdapter
import com.lormetra.userwork.utils.ContextUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.dialog.UpdateDialog
import com.lormetra.userwork.widget.dialog.callback.QuitListener
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseMVStateFragment<HomeViewModel>(), View.OnClickListener {

    // Starts with an empty list; setDatas replaces it with the banners from each banner response.
    private val mAdapter: ImageTitleAdapter by lazy {
        val data = ArrayList<BannerBean>()
        ImageTitleAdapter(data)
    }

    companion object {
        fun newInstance(): HomeFragment {

            return HomeFragment()
        }
    }

    // Resumes banner autoplay and stv scrolling each time the fragment starts; onStop halts both
    // so they do not keep running while it is stopped.
    override fun onStart() {
        super.onStart()
        banner.start()
        stv.startScroll()
    }

    override fun onStop() {
        super.onStop()
        banner.stop()
        stv.stopScroll()
    }

    override fun getContentLayout() = R.layout.fragment_home

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    // The banner view is cast to a typed Banner so it accepts ImageTitleAdapter; the circle
    // indicator sits at the right, with right and bottom margins of 48dp and 36dp converted to
    // pixels.
    override fun bindView(view: View, savedInstanceState: Bundle?) {

        (banner as Banner<BannerBean, ImageTitleAdapter>).setAdapter(mAdapter)
        banner.indicator = CircleIndicator(context)
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                BannerUtils.dp2px(48f).toInt(),
                BannerUtils.dp2px(36f).toInt()
            )
        )
    }

    override fun initData() {

        // stv is filled from the debug_data string array resource and started both here and in
        // onStart.
        val arrays = ResUtils.getStringArray(R.array.debug_data).asList()
        stv.setList(arrays)
        stv.startScroll()

        // The three requests are independent, and each result is handled by its own observer
        // below.
        mViewModel.loadHome()
        mViewModel.getBanner()
        mViewModel.getVersion()
        mViewModel.mHomeData.observe(this, object : Observer<BaseResponse<HomeBean>> {
            override fun onChanged(response: BaseResponse<HomeBean>?) {
                // A home response ends the refresh spinner before the two counts are written.
                swipeRefreshLayout.isRefreshing = false
                val bean = response!!.data!!
                tv_appointment_num.text = bean.wait_appointment.toString()
                tv_connect_num.text = bean.wait_communicate.toString()
            }
        })
        mViewModel.mBannerData
            .observe(this, object : Observer<BaseResponse<List<BannerBean>>> {
                override fun onChanged(response: BaseResponse<List<BannerBean>>?) {
                    mAdapter.setDatas(response!!.data)
                }
            })
        mViewModel.mVersionData
            .observe(this, object : Observer<BaseResponse<VersonBean>> {
                override fun onChanged(response: BaseResponse<VersonBean>?) {
                    // Offer an update only when the installed version is older than the published one
                    if (ContextUtils.compareVersion(
                            AppUtils.getAppVersionName(),
                            response!!.data!!.app_current_version
                        ) == -1
                    ) {
                        // The dialog shows the published version name; its quit callback starts
                        // the APK download.
                        UpdateDialog.newInstance()
                            .setContent(response.data!!.app_current_version, "")
                            .setmQuitListener(
                                object : QuitListener {
                                    override fun onQuit() {
                                        // Downloads the APK from the version's download address
                                        // and saves it under the app's name with a .apk suffix.
                                        DownloadManager.getInstance(context)
                                            .setApkName("${AppUtils.getAppName()}.apk")
                                            .setApkUrl(response!!.data!!.app_current_version_down_ur)
                                            .setSmallIcon(R.mipmap.icon_logo).download()
                                    }
                                }).show(childFragmentManager, "update")
                    }
                }
            })
    }

    override fun initListener() {
        ll_appointment.setOnClickListener(this)
        ll_connect.setOnClickListener(this)
        tv_year_pay.setOnClickListener(this)
        tv_appraise.setOnClickListener(this)
        tv_recommend_oneself.setOnClickListener(this)
        tv_old_order.setOnClickListener(this)
        (banner as Banner<BannerBean?, ImageTitleAdapter>).setOnBannerListener(object : OnBannerListener<BannerBean?> {
            // Logged-out users are sent to login; logged-in users open the banner's url in
            // WebActivity.
            override fun OnBannerClick(data: BannerBean?, position: Int) {
                if (!UserInfo.getInstance().isLogin) {
                    UserInfo.getInstance().login()
                } else {
                    WebActivity.start(data!!.url)
                }
            }
        })

        // Refresh reloads counts and banners but not the version, so a refresh never offers the
        // update dialog again.
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.loadHome()
            mViewModel.getBanner()
        }
    }

    // One handler serves all six shortcut views and routes by view id; an id not listed does
    // nothing.
    override fun onClick(v: View?) {
        if (!UserInfo.getInstance().isLogin) {
            UserInfo.getInstance().login()
        } else {
            when (v?.id) {
                com.lormetra.userwork.R.id.ll_appointment -> {
                    // Both count rows open AppointmentActivity, told apart only by the Constant
                    // passed in.
                    AppointmentActivity.start(Constant.ORDER_MEET_WAIT)
                }
                com.lormetra.userwork.R.id.ll_connect -> {
                    AppointmentActivity.start(Constant.ORDER_CONNET_WAIT)
                }
                com.lormetra.userwork.R.id.tv_year_pay -> {
                    ApplyPayActivity.start(true)
                }
                com.lormetra.userwork.R.id.tv_appraise -> {
                    MyAppraiseActivity.start()
                }
                com.lormetra.userwork.R.id.tv_recommend_oneself -> {
                    AdviceActivity.start()
                }
                com.lormetra.userwork.R.id.tv_old_order -> {
                    HistoryActivity.start()
                }
            }
        }
    }

    // Also stops the refresh spinner, which the banner observer never clears itself.
    override fun onComplete() {
        swipeRefreshLayout.isRefreshing = false
    }

}
