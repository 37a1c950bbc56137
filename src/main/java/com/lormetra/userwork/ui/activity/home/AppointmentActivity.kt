/*
 * Shows a paged list of orders for one order type, chosen by the "type" route extra, and lets each
 * row start a price check or a phone call. Actions go to AppointmentViewModel, and its LiveData
 * fields are observed here. Order pages feed the adapter. The expiry result decides which screen
 * opens for the remembered orderId. The mobile result starts a dial after asking for the call
 * permission. Refresh and load-more share mPage, so it must always hold the last page requested.
 */
package com.lormetra.userwork.ui.activity.home

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PhoneUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.ui.activity.order.price.OrderPriceActivity
import com.lormetra.userwork.ui.activity.sure.EditInfoActivity
import com.lormetra.userwork.ui.adapter.OrderAdapter
import com.lormetra.userwork.ui.fragment.order.callback.OrderCallBack
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.decoration.DividerDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_appointment.*

/**
 *Function:   我的预约
 */
@Route(path = "/home/AppointmentActivity")
class AppointmentActivity : BaseMVBarActivity<AppointmentViewModel>() ,OrderCallBack{
    // checkPrice sets this, and the mExpireData observer reads it later to know which order to
    // open.
    var orderId:String = ""
    // Filled from the "type" intent extra by AppointmentActivity$$ARouter$$Autowired
    @JvmField
    var type:Int = Constant.ORDER_MEET_WAIT

    companion object {
        fun start(type: Int){
            ARouter.getInstance()
                    .build("/home/AppointmentActivity")
                    .withInt("type",type)
                    .navigation()
        }
    }
    private var mPage:Int = 1
    private val mAdapter : OrderAdapter by lazy {
        OrderAdapter(this)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_appointment
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {

        // Any other type value leaves the title as the layout defines it.
        when(type){
            Constant.ORDER_MEET_WAIT->{
                tv_page_title.text = getString(R.string.title_order_wait)
            }
            Constant.ORDER_CONNET_WAIT->{
                tv_page_title.text = getString(R.string.title_connect_wait)
            }
            else -> {

            }
        }

        rv.layoutManager = LinearLayoutManager(BaseUtils.getContext())
        mAdapter.bindToRecyclerView(rv)
        rv.addItemDecoration(DividerDecoration.getCommonDivider(BaseUtils.getContext(),R.dimen.dp_6))
    }

    override fun initData() {
        mViewModel.loadOrders(mPage,type)
        mViewModel.mOrdersData.observe(this, Observer {
            mAdapter.addNewData(it.data.data,swipeRefreshLayout,rv)
        })

        mViewModel.mExpireData.observe(this, Observer {
            // An expired result only shows the message. Otherwise a true real-name flag opens
            // pricing, and a false or missing flag opens the info editor.
            if(it?.data?.is_expire!!){
                Toast.showShort(GsonUtils.toJson(it.msg))
            }else{
                if(it?.data?.is_perfect_realname_info?:false){
                    OrderPriceActivity.start(orderId)
                }else{
                    EditInfoActivity.start(orderId)
                }
            }
        })

        mViewModel.mPhoneData.observe(this, Observer {
            callPhone(it.data.mobile)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        swipeRefreshLayout.setOnRefreshListener {
            onRefreshData()
        }

        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            onLoadMoreData()
        }, rv)
    }

    fun onRefreshData(){
        // This goes back to the first page so the list starts over. For example, after pages 1 to
        // 3 have loaded, a pull-down asks for page 1 again.
        mPage = 1
        mViewModel.loadOrders(mPage,type)
    }


    fun onLoadMoreData(){
        // The page number is raised before the request, so after page 2 the next scroll asks for
        // page 3.
        mPage++
        mViewModel.loadOrders(mPage,type)
    }

    override fun checkPrice(id: Int, orderId: Int) {
        mViewModel.checkPrice()
        // The id is stored after the request starts. The result comes back on the main thread
        // after this call returns, so the observer sees this id.
        this.orderId = orderId.toString()
    }

    override fun link(id: Int, orderId: Int) {
        mViewModel.getMobile(orderId)
    }

    fun callPhone(number : String){
        RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                .subscribe{
                    PhoneUtils.dial(number)
                }
    }

}
