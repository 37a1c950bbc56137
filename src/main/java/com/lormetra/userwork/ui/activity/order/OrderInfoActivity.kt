/*
 * Shows one order's details, plus one action button whose label and effect depend on the order's
 * status code. type and id arrive as router extras, using the keys set in start(). initData asks
 * OrderInfoViewModel to load the order and observes its three LiveData streams. The button later
 * feeds two of those streams: a price check that leads to the quote or profile screen, and a
 * phone-number lookup that ends in a dial. bindView sets the titles once from type, and
 * initListener wires the button to the matching request.
 */
package com.lormetra.userwork.ui.activity.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PhoneUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.response.ExpireBean
import com.lormetra.userwork.bean.response.MobileBean
import com.lormetra.userwork.bean.response.OrderInfoBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.activity.order.appraise.AppraiseActivity
import com.lormetra.userwork.ui.activity.order.price.OrderPriceActivity
import com.lormetra.userwork.ui.activity.sure.EditInfoActivity
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.dialog.callback.NotificationListener
import com.lormetra.userwork.widget.dialog.dialog.NotificationDialog
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

@Route(path = "/order/OrderInfoActivity")
class OrderInfoActivity : BaseMVBarActivity<OrderInfoViewModel>() {

    @JvmField
    var type: Int = 0

    /**
     * A public field for the same reason as type. It holds the order id used for loading, calling
     * and the follow-up screens.
     */
    @JvmField
    var id: String = ""

    override fun getContentLayout(): Int {
        return R.layout.activity_order_info;
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null;
    }

    override fun initData() {
        // The load starts before the observers are attached. This still works because LiveData
        // hands its latest value to an observer that registers afterwards, so a fast response is
        // not missed.
        mViewModel.loadOrders(id);
        mViewModel.mOrderInfoData.observe(this, object : Observer<BaseResponse<OrderInfoBean>> {
            override fun onChanged(response: BaseResponse<OrderInfoBean>?) {
                // Fills the detail labels from the order. The budget is passed as a format
                // argument to R.string.budget_price, and the amount label appends the yuan suffix.
                response!!.data.let {
                    findViewById<TextView>(R.id.tv_type_order).text = "订单类别 " + it.order.service_category_name
                    findViewById<TextView>(R.id.tv_code_order).text = "订单编号 " + it.order_no
                    findViewById<TextView>(R.id.tv_order_money).text = "订单金额 " + it.service_all_money + "元"
                    findViewById<TextView>(R.id.tv_user_name).text = "下单用户：" + it.order.contacts
                    findViewById<TextView>(R.id.tv_service_time).text = it.order.will_service_time
                    findViewById<TextView>(R.id.tv_service_address).text = it.order.service_address
                    findViewById<TextView>(R.id.tv_service_ask).text = it.order.requiremenu
                    findViewById<TextView>(R.id.tv_price).text = getString(R.string.budget_price, it.order.budget_money)
                }
            }

        })
        // Reached only after the call dialog is confirmed. The returned mobile number is dialed
        // through PhoneUtils.dial once RxPermissions emits its result for the CALL_PHONE request.
        mViewModel.mPhoneData.observe(this, object : Observer<BaseResponse<MobileBean>> {
            override fun onChanged(response: BaseResponse<MobileBean>?) {
                response!!.data.let { it ->
                    val mobile: String = it.mobile
                    val rxPermissions: RxPermissions = RxPermissions(this@OrderInfoActivity)
                    rxPermissions
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(object : Consumer<Boolean?> {
                            override fun accept(granted: Boolean?) {
                                PhoneUtils.dial(mobile)
                            }
                        })
                }
            }
        })
        // Handles the price check sent from the ORDER_MEET_WAIT button. If the order has expired,
        // the response message is shown as a toast. Otherwise, a completed real-name profile goes
        // straight to OrderPriceActivity for this id, and an incomplete one goes to
        // EditInfoActivity first.
        mViewModel.mExpireData.observe(this, object : Observer<BaseResponse<ExpireBean>> {
            override fun onChanged(response: BaseResponse<ExpireBean>?) {
                response!!.data.let {
                    if (it.is_expire) { //  是否过期。true-已过期，false-未过期
                        Toast.showShort(GsonUtils.toJson(response.msg))
                    } else if (it.is_perfect_realname_info) { // 是否完善过实名信息 true已完善，false-未完善
                        OrderPriceActivity.start(id)
                    } else {
                        EditInfoActivity.start(id)
                    }
                }
            }
        })
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).setText(getString(R.string.order_info))
        // type picks the header title and the button setup. For example, ORDER_PRICE_END hides the
        // button. ORDER_CONNET_END and any unmatched value leave the button with the layout's
        // default text and visibility.
        when (type) {
            Constant.ORDER_MEET_WAIT -> {
                findViewById<TextView>(R.id.tv_title_order_info).setText("待预约客户")
                findViewById<TextView>(R.id.tv_btn).text = "去报价"
            }
            Constant.ORDER_PRICE_END -> {
                findViewById<TextView>(R.id.tv_title_order_info).setText("已报价")
                findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
            }
            Constant.ORDER_CONNET_WAIT -> {
                findViewById<TextView>(R.id.tv_title_order_info).setText("待沟通")
                findViewById<TextView>(R.id.tv_btn).text = "立即联系"
            }
            Constant.ORDER_CONNET_END -> {
                findViewById<TextView>(R.id.tv_title_order_info).setText("已完成")
            }

            // Type 5 is matched by a literal, not a named constant. It shows the completed title
            // and labels the button for viewing the appraisal.
            5 -> {
                findViewById<TextView>(R.id.tv_title_order_info).setText("已完成")
                findViewById<TextView>(R.id.tv_btn).text = "查看评价"
            }

        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<TextView>(R.id.tv_title_order_info).setOnClickListener(View.OnClickListener {

        })
        // The tap action follows the same type cases as bindView. Types whose branch is empty, or
        // that match no branch, do nothing on tap.
        findViewById<TextView>(R.id.tv_btn).setOnClickListener(View.OnClickListener {
            when (type) {
                Constant.ORDER_MEET_WAIT -> {
                    mViewModel.checkPrice()
                }
                Constant.ORDER_PRICE_END -> {
                }
                Constant.ORDER_CONNET_WAIT -> {
                    // Calling needs confirmation first. Only the dialog's onSet callback requests
                    // the mobile number, and the response comes back through the mPhoneData
                    // observer registered in initData.
                    val customDialog = NotificationDialog.newInstance("呼叫用户")
                    customDialog.setSetListener(object : NotificationListener {
                        override fun onSet() {
                            // parseInt throws NumberFormatException when id is not a decimal
                            // integer, for example when it is the empty default.
                            mViewModel.getMobile(Integer.parseInt(id))
                        }
                    })
                    customDialog.show(supportFragmentManager, "info");
                }
                Constant.ORDER_CONNET_END -> {
                }

                5 -> {
                    AppraiseActivity.start(id)
                }

            }
        })
    }

    companion object {
        @JvmStatic
        fun start(type: Int, id: String) {
            // Puts type and id into the Intent under "type" and "id", the same keys the injector
            // reads back.
            ARouter.getInstance().build("/order/OrderInfoActivity").withInt("type", type).withString("id", id).navigation()
        }
    }
}
