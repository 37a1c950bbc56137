/*
 * Reads a recharge amount and a pay method, asks WalletViewModel for a payment order, and hands
 * the returned order string to the Alipay or the WeChat SDK. Tapping tv_recharge copies payType
 * into rechargePayType before calling recharge, and the mRechargeData observer reads that copy. So
 * the SDK is chosen by the method selected at tap time, even if the radio group changes while the
 * request is pending. Alipay runs on a worker thread and reports back through mHandler. WeChat
 * gets a PayReq through api, which is unregistered in onDestroy.
 */
package com.lormetra.userwork.ui.activity.wallet

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.paybean.PayResult
import com.lormetra.userwork.bean.paybean.WxPayResult
import com.lormetra.userwork.bean.response.PayBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

@Route(path = "/wallet/RechargeActivity")
class RechargeActivity : BaseMVBarActivity<WalletViewModel>() {
    companion object {
        fun start(
        ) {
            ARouter.getInstance()
                .build("/wallet/RechargeActivity")
                .navigation()
        }
    }

    /**
     * 支付方式（1支付宝，2微信） 必传
     */
    private var payType = 1
    /**
     * The pay type the last recharge was asked with; its order goes to that provider's SDK.
     */
    private var rechargePayType = 1
    /**
     * Created once per activity instance with the activity as context. wxPay registers the app on
     * every payment, and onDestroy unregisters it.
     */
    private var api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Only the two known radio ids change payType. Any other id keeps the previous value, and
        // if nothing is ever checked payType stays 1.
        findViewById<RadioGroup>(R.id.rg_pay_type_re)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    when (checkedId) {
                        R.id.rb_alipay_re -> payType = 1
                        R.id.rb_wx_re -> payType = 2
                    }
                }

            })
        findViewById<TextView>(R.id.tv_recharge)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only an empty field is rejected. Any other text, including spaces or
                    // non-numeric input, is sent as typed.
                    if (TextUtils.isEmpty(
                            findViewById<EditText>(R.id.et_recharge_amount).text.toString()
                        )
                    ) {
                        com.lormetra.userwork.utils.Toast.showShort("请输入充值金额")
                        return
                    }
                    rechargePayType = payType
                    mViewModel.recharge(
                        findViewById<EditText>(R.id.et_recharge_amount).text.toString(),
                        payType.toString()
                    )
                }
            })
    }

    override fun initData() {
        mViewModel.mRechargeData.observe(this,object :Observer<BaseResponse<PayBean>>{
            override fun onChanged(t: BaseResponse<PayBean>?) {
                // The pay type chosen when recharge was tapped picks the SDK. Each order is handed
                // on once: the value is cleared, so a recreated screen is not given it again.
                if (t == null) return
                mViewModel.mRechargeData.value = null
                when(rechargePayType){
                    // Both branches pass data.pay as a raw string. Alipay takes it directly as
                    // order info for payV2, while wxPay parses it as JSON.
                    1->aliPay(t!!.data.pay)
                    2->wxPay(t!!.data.pay)
                }
            }


        })
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.wallet_recharge)
    }

    override fun getContentLayout(): Int =
        R.layout.activity_wallet_recharge

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    private val SDK_PAY_FLAG = 1
    /**
     * Built with no Looper argument during activity construction, so it uses that thread's looper.
     * Messages posted from the Alipay worker thread are therefore handled where the Toast can be
     * shown.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                SDK_PAY_FLAG -> {
                    // The map returned by payV2 is wrapped in PayResult, and only its result
                    // status decides which toast appears.
                    var payResult = PayResult(msg.obj as Map<String, String>)
                    payResult.getResult() // 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.showShort("支付成功")

                    } else {
                        Toast.showShort("支付失败")
                    }
                }
                else -> {
                    // Any message whose what is not SDK_PAY_FLAG is only logged.
                    LogUtils.e("pay error")
                }
            }

        }

    }

    private fun aliPay(payInfo: String) {
        LogUtils.e(payInfo)

        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(payInfo, true)
            // The blocking result from payV2 travels back as the message obj, tagged with
            // SDK_PAY_FLAG so handleMessage takes the Alipay branch.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        } // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun wxPay(payInfo: String) {
        // payInfo is parsed as JSON into WxPayResult, and each field is copied one-to-one into the
        // PayReq. package goes into packageValue because package is a Kotlin keyword and needs
        // backticks.
        var wxPayInfo:WxPayResult = GsonUtils.convertObj(payInfo,WxPayResult::class.java)
        var req: PayReq = PayReq()
        req.appId = wxPayInfo.appid
        req.partnerId= wxPayInfo.partnerid
        req.prepayId = wxPayInfo.prepayid
        req.nonceStr = wxPayInfo.noncestr
        req.timeStamp = wxPayInfo.timestamp
        req.packageValue = wxPayInfo.`package`
        req.sign= wxPayInfo.sign
        req.extData  = "app data"
        // The app is registered just before sending. sendReq only launches the request, and this
        // class never reads the WeChat payment outcome.
        api.registerApp("YOUR_WECHAT_APP_ID")
        api.sendReq(req)
    }

    override fun onDestroy() {
        // Unregisters before the base class teardown runs.
        api.unregisterApp()
        super.onDestroy()
    }
}
