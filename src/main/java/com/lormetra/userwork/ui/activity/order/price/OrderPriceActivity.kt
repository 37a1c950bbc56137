/*
 * Lets the user send a price quote for one order. The order id arrives in the "id" extra. The
 * button handler checks the explanation and then passes the id, the price text and the explanation
 * to OrderPriceViewModel.price. initData observes mPriceData, and each reply shows a toast, posts
 * a BackEvent on RxBus and closes the screen.
 */
package com.lormetra.userwork.ui.activity.order.price

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.BackEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/order/PriceActivity")
class OrderPriceActivity : BaseMVBarActivity<OrderPriceViewModel>() {

    // Filled from the "id" extra by OrderPriceActivity$$ARouter$$Autowired
    @JvmField
    var orderId: String? = ""

    companion object {
        /**
         * The order id goes in the "id" extra, which the injector copies into orderId.
         */
        fun start(id:String) {
            ARouter.getInstance()
                .build("/order/PriceActivity")
                .withString("id", id)
                .navigation()
        }
    }
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.order_price)
    }

    override fun initData() {

        // Runs for every response, success or failure, and both paths post BackEvent and finish,
        // so the user cannot retry a failed quote from this screen.
        mViewModel.mPriceData.observe(this, Observer {
            LogUtils.e(GsonUtils.toJson(it.data))
            it.run {
                if (code == ApiConstants.SUCCESS) {
                    Toast.showShort("报价成功，请等待客户预约")
                }else{
                    // The failure text is msg passed through GsonUtils.toJson rather than msg
                    // itself.
                    Toast.showShort(GsonUtils.toJson(msg))
                }
                // Posted before finish so that RxBus subscribers elsewhere can react to the quote
                // having been handled.
                RxBus.getInstance().post(BackEvent())
                finish()
            }
        })

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_btn).setOnClickListener {
            // Only the explanation is required. An empty price field is still passed on, and the
            // view model then leaves the money key out of the request.
            if(findViewById<EditText>(R.id.et_content).text.toString().isEmpty()){
                Toast.showShort("请输入报价解释")
                return@setOnClickListener
            }
            mViewModel.price(
                orderId,
                findViewById<EditText>(R.id.et_price).text.toString(),
                findViewById<EditText>(R.id.et_content).text.toString()
            )
        }
    }

    /**
     * Returning null means this screen supplies no multi-state view to the base class.
     */
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_order_price
    }

}
