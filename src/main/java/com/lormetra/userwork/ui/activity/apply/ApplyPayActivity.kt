/*
 * Shows a payment screen for either joining membership or buying an advice, lets the user choose a
 * billing period and a payment channel, and passes the server's payment string to the Alipay or
 * WeChat SDK. Prices, advice id and mode arrive as intent extras that the ARouter injector copies
 * into the public fields. In member mode the prices are fetched instead, and the mPayTypeData
 * observer writes them into those fields. The radio-group listeners keep type and pay_type in step
 * with the checked buttons, and tv_pay sends both to the view model. Both payment observers
 * dispatch on pay_type, and Alipay reports back through mHandler on the main thread.
 */
package com.lormetra.userwork.ui.activity.apply

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.paybean.PayResult
import com.lormetra.userwork.bean.paybean.WxPayResult
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.advice.SelectCasesActivity
import com.lormetra.userwork.ui.activity.login.AgreementActivity
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.AdciceEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_apply_pay.*

/**
 * 功能：付款页面
 */
@Route(path = "/apply/ApplyPayActivity")
class ApplyPayActivity : BaseMVBarActivity<ApplyViewModel>(), View.OnClickListener {
    override fun getContentLayout(): Int = R.layout.activity_apply_pay

    // 服务单ID
    @JvmField
    var advice_id: String? = ""

    /**
     * 月会员
     */
    @JvmField
    var month_price: String? = "0.00"

    /**
     * 年会员
     */
    @JvmField
    var year_price: String? = "0.00"

    /**
     * 季度会员
     */
    @JvmField
    var month_price_three: String? = "0.00"

    /**
     * 半年会员
     */
    @JvmField
    var year_price_half: String? = "0.00"

    /**
     * 是否加入会员
     */
    @JvmField
    var isMember: Boolean = false

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    // Starts at 1, the monthly code, which matches the monthly price that bindView and the
    // mPayTypeData observer put into tv_pay_money.
    private var type = 1    // 会员类型 1 月交 2 季交 3 半年交 4 年交

    // Starts at 1 (Alipay). The observers in initData read it when the response arrives, so the
    // radio button checked at that moment decides which SDK gets the payment string.
    private var pay_type = 1    // 付款方式 1 支付宝  2 微信

    // 案例id
    private var case_id: String? = null

    // In member mode the price labels are not set here, because the prices come later from
    // getPayType. Outside member mode, only roles "4" and "5" see the hint and the case picker,
    // which matches the case check in onClick.
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = if (isMember) "加入会员" else getString(R.string.advice_title)
        tv_agreement_pay.text = if (isMember) "会员开通协议" else "广告协议"
        if (!isMember) {
            tv_pay_money.text = getString(R.string.pay_money, month_price)
            rb_month.text = getString(R.string.month_pay, month_price)
            rb_year.text = getString(R.string.year_pay, year_price)
            rb_month_three.text = getString(R.string.quarter_pay, month_price_three)
            rb_year_half.text = getString(R.string.year_half_pay, year_price_half)
            val role = UserInfo.getInstance().role
            if (role == "4" || role == "5") {
                tv_hint.visibility = View.VISIBLE
                ll_select_cases.visibility = View.VISIBLE
            } else {
                tv_hint.visibility = View.GONE
                ll_select_cases.visibility = View.GONE
            }
        } else {
            tv_hint.visibility = View.GONE
            ll_select_cases.visibility = View.GONE
        }
        rb_wx.visibility = View.VISIBLE
    }

    // getPayType is requested only in member mode, but all three observers are registered in both
    // modes.
    override fun initData() {
        if (isMember) {
            mViewModel.getPayType()
        }
        // Copies the fetched worker prices into the same fields that the rg_type listener reads.
        // Switching periods after the fetch therefore shows the server prices instead of the
        // "0.00" defaults.
        mViewModel.mPayTypeData.observe(this, Observer {
            it.data.run {
                month_price = worker_month_price
                year_price = worker_year_price
                month_price_three = worker_3month_price
                year_price_half = worker_6month_price
                tv_pay_money.text = getString(R.string.pay_money, month_price)
                rb_month.text = getString(R.string.month_pay, worker_month_price)
                rb_year.text = getString(R.string.year_pay, worker_year_price)
                rb_month_three.text = getString(R.string.quarter_pay, worker_3month_price)
                rb_year_half.text = getString(R.string.year_half_pay, worker_6month_price)
            }
        })
        // Both payment observers route the pay string by the current pay_type, and any value other
        // than 1 or 2 does nothing.
        mViewModel.mPayData.observe(this, Observer {
            LogUtils.e("  ${it.data.pay} ")
            when (pay_type) {
                1 -> aliPay(it.data.pay)
                2 -> wxPay(it.data.pay)
            }
        })
        mViewModel.mAdvicePayData.observe(this, Observer {
            LogUtils.e("  ${it.data.pay} ")
            when (pay_type) {
                1 -> aliPay(it.data.pay)
                2 -> wxPay(it.data.pay)
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        ll_select_cases.setOnClickListener(this)
        tv_agreement_pay.setOnClickListener(this)
        // A checked id other than these two leaves pay_type unchanged.
        rg_pay.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_alipay -> pay_type = 1
                R.id.rb_wx -> pay_type = 2
            }
        }
        // The type codes do not follow button order: the half-year button sets 3 and the year
        // button sets 4, as in the code table on the type field. Each branch also shows that
        // period's stored price.
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_month -> {
                    type = 1
                    tv_pay_money.text = getString(R.string.pay_money, month_price)
                }
                R.id.rb_month_three -> {
                    type = 2
                    tv_pay_money.text = getString(R.string.pay_money, month_price_three)
                }
                R.id.rb_year -> {
                    type = 4
                    tv_pay_money.text = getString(R.string.pay_money, year_price)
                }
                R.id.rb_year_half -> {
                    type = 3
                    tv_pay_money.text = getString(R.string.pay_money, year_price_half)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                RxBus.getInstance().post(AdciceEvent())
                finish()
            }
            R.id.tv_pay -> {
                // Nothing is sent unless the agreement box is checked. In advice mode, roles "4"
                // and "5" must pick a case first, or a toast is shown and the method returns;
                // other roles send a null case id.
                val agree = cb_agreement.isChecked
                if (agree)
                    if (isMember)
                    // 付款加入会员
                        mViewModel.payAnnualFee(type, pay_type)
                    else {
                        val role = UserInfo.getInstance().role
                        if (role == "4" || role == "5")
                            if (case_id.isNullOrEmpty()) {
                                Toast.showShort("请确认案例")
                                return
                            } else
                                mViewModel.buyAdvices(advice_id!!, type, pay_type, case_id)
                        else
                            mViewModel.buyAdvices(advice_id!!, type, pay_type, null)
                    }
                else
                    Toast.showShort("请确认会员开通协议")
            }
            R.id.ll_select_cases -> {
                // 选择案例
                SelectCasesActivity.start(this)
            }
            R.id.tv_agreement_pay -> {
                // The title and the agreement text resource both follow isMember, so the link
                // opens the agreement that matches the label set in bindView.
                val title = if (isMember) "会员开通协议" else "广告协议"
                val uri = getString(if (isMember) R.string.agreement1 else R.string.agreement2)
                AgreementActivity.start(title, uri)
            }
        }
    }

    // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
    // wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler, which shows the toast on the
    // main thread.
    private fun aliPay(pay: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@ApplyPayActivity)
            val result = alipay.payV2(pay, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // Only resultStatus decides success or failure; resultInfo is only logged, on
                    // failure.
                    val payResult = PayResult(msg.obj as Map<String, String?>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.showShort("支付成功")
                    } else {
                        Toast.showShort("支付失败")
                        LogUtils.e("resultInfo :$resultInfo  resultStatus:$resultStatus")
                    }
                }
                else -> {
                    LogUtils.e("pay error")
                }
            }
        }
    }
    // ---------------微信支付----------------
    private val APP_ID = "YOUR_WECHAT_APP_ID"
    // Created while the fields are initialized, with the activity as context. registerApp is
    // called in wxPay before each request, and unregisterApp is called in onDestroy.
    private val api = WXAPIFactory.createWXAPI(this, APP_ID)

    // Parses the server's pay string as JSON into WxPayResult and copies each field into a PayReq.
    // sendReq hands the request to WeChat, and this class does not handle the result.
    private fun wxPay(pay: String) {
        val weChatPayInfo = GsonUtils.convertObj(pay, WxPayResult::class.java)
        val request = PayReq()
        request.appId = weChatPayInfo.appid
        request.partnerId = weChatPayInfo.partnerid
        request.prepayId = weChatPayInfo.prepayid
        request.nonceStr = weChatPayInfo.noncestr
        request.timeStamp = weChatPayInfo.timestamp
        request.packageValue = weChatPayInfo.`package`
        request.sign = weChatPayInfo.sign
        request.extData = "app data"
        api.registerApp(APP_ID)
        api.sendReq(request)
    }

    override fun onDestroy() {
        api.unregisterApp()
        super.onDestroy()
    }

    // Only request code 101 with RESULT_OK counts as a case selection. The chosen id is stored for
    // onClick and shown in tv_case_id, and any other result keeps the previous case.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            case_id = data?.getStringExtra("caseId")
            tv_case_id.text = case_id
        }
    }

    companion object {

        /**
         * 参加会员
         */
        fun start(isMember: Boolean) {
            // Opens the screen in member mode. No prices or advice id are passed, so the injector
            // leaves those fields null.
            ARouter.getInstance()
                .build("/apply/ApplyPayActivity")
                .withBoolean("isMember", isMember)
                .navigation()
        }

        /**
         * 付款
         */
        fun start(month_price: String?, year_price: String?, month_price_three: String?, year_price_half: String?, advice_id: String) {
            // Opens the screen for buying an advice with the four period prices. isMember is not
            // sent, so injection keeps its default of false.
            ARouter.getInstance()
                .build("/apply/ApplyPayActivity")
                .withString("month_price", month_price)
                .withString("year_price", year_price)
                .withString("month_price_three", month_price_three)
                .withString("year_price_half", year_price_half)
                .withString("advice_id", advice_id)
                .navigation()
        }
    }
}
