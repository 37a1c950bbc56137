/*
 * Shows one paged list of orders, for the type read from the fragment's arguments, with
 * pull-to-refresh and load-more. initData starts the first load and observes three LiveData from
 * OrderListViewModel. Order pages go into the adapter. A fetched mobile number starts a phone dial
 * and posts a BackEvent. An expiry check opens either the pricing screen or the info-editing
 * screen for the remembered orderId. Every list subscribed to BackEvent reloads page 1, while
 * OrderEvent only stops the refresh spinner. onDestroy releases both RxBus subscriptions.
 */
package com.lormetra.userwork.ui.fragment.order.list

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.PhoneUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVStateFragment
import com.lormetra.userwork.ui.activity.order.price.OrderPriceActivity
import com.lormetra.userwork.ui.activity.sure.EditInfoActivity
import com.lormetra.userwork.ui.adapter.OrderAdapter
import com.lormetra.userwork.ui.fragment.order.callback.OrderCallBack
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.BackEvent
import com.lormetra.userwork.utils.rx.OrderEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.decoration.DividerDecoration
import com.lormetra.userwork.widget.dialog.callback.NotificationListener
import com.lormetra.userwork.widget.dialog.dialog.NotificationDialog
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

class OrderListFragment : BaseMVStateFragment<OrderListViewModel>(),OrderCallBack{
    /**
     * Bundle.getInt returns 0 when the "type" key is missing, so this becomes null only when there
     * are no arguments.
     */
    var mTypeId: Int? =0
    override fun getBundle(args: Bundle?) {
        mTypeId = args?.getInt("type")
    }

    override fun initData() {
        // The request starts before the observer is attached; this is harmless because LiveData
        // gives its latest value to an observer once it becomes active.
        mViewModel.loadOrders(mPage,mTypeId)
        mViewModel.mOrdersData.observe(this, Observer {
            // it.data.data is the order list inside the BasePage wrapper of the response.
            mAdapter.addNewData(it.data.data,requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout),requireView().findViewById<RecyclerView>(R.id.rv))
        })
        mViewModel.mPhoneData.observe(this, Observer {
            // The posted BackEvent also reaches this fragment's own subscription below, so the
            // list refreshes after the dial starts.
            callPhone(it.data.mobile)
            RxBus.getInstance().post(BackEvent())

        })
        mViewModel.mExpireData.observe(this, Observer {
            // If the membership has expired, only a toast is shown. Otherwise the real-name flag
            // decides between pricing and editing info, for the orderId that checkPrice stored.
            if(it.data.is_expire){
                Toast.showShort("您的会员已到期，请续费继续体验")
            }else{
                if(it.data.is_perfect_realname_info){
                    OrderPriceActivity.start(orderId)
                }else{
                    EditInfoActivity.start(orderId)
                }
            }

        })
        // Every tab's list subscribes, so one BackEvent refreshes all of them. The spinner is
        // turned on by hand because no swipe started this refresh.
        backEventSubscription = RxBus.getInstance().toFlowable(BackEvent::class.java).subscribe {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =true
            onRefreshData()
        }
        orderEventSubscription =RxBus.getInstance().toFlowable(OrderEvent::class.java).subscribe {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =false
        }
    }

    override fun onComplete() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =false
    }

    /**
     * mPage is the 1-based page requested last. Example: a refresh sets it to 1, and two
     * load-mores after that request page 3.
     */
    var mPage =1
    override fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this::onRefreshData)
        mAdapter.isEnableLoadMore = true
        mAdapter.setOnLoadMoreListener(this::onLoadMoreData,requireView().findViewById<RecyclerView>(R.id.rv))

    }
    fun onRefreshData() {
        mPage = 1
        mViewModel.loadOrders(mPage,mTypeId)
    }
    /**
     * The page is incremented before the request, so the first load-more asks for page 2.
     */
    fun onLoadMoreData() {
        mPage++
        mViewModel.loadOrders(mPage,mTypeId)
    }

    /**
     * position is not used. Confirming the dialog fetches the mobile for id, and the result
     * arrives in the mPhoneData observer, which dials.
     */
    override fun link(position: Int,id:Int) {
        val dialog = NotificationDialog.newInstance("呼叫用户")
        dialog.setSetListener(object :NotificationListener{
            override fun onSet() {
                mViewModel.getMobile(id)
            }

        })
        // If the fragment is detached, activity is null and no dialog is shown.
        activity?.supportFragmentManager?.let { dialog.show(it,"info") }
    }

    var orderId =""
    /**
     * The result arrives later through mExpireData, whose observer reads orderId.
     */
    override fun checkPrice(position: Int, id: Int) {
        mViewModel.checkPrice()
        orderId =id.toString()
    }

    override fun getContentLayout(): Int
        = R.layout.fragment_orders_list
    override fun getSimpleMultiStateView(): SimpleMultiStateView?
        = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerDecoration.getCommonDivider(context,R.dimen.dp_6))
    }
    /**
     * The adapter is created lazily on first use in bindView, and it receives this fragment as its
     * OrderCallBack.
     */
    private val mAdapter: OrderAdapter by lazy {
        OrderAdapter(this)
    }
    private var backEventSubscription: Disposable? = null
    private var orderEventSubscription: Disposable? = null

    /**
     * The dial runs in the callback of the CALL_PHONE permission request.
     */
    fun callPhone(number:String){
        RxPermissions(this).request(Manifest.permission.CALL_PHONE)
            .subscribe{
                PhoneUtils.dial(number)
            }
    }


    /**
     * Both subscriptions are released before super.onDestroy.
     */
    override fun onDestroy() {
        RxBus.getInstance().unregister(backEventSubscription)
        RxBus.getInstance().unregister(orderEventSubscription)
        super.onDestroy()
    }
    companion object {

        fun newInstance(): OrderListFragment {
            val bundle = Bundle()
            val fragment = OrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
