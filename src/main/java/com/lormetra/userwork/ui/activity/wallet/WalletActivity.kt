/*
 * Wallet home screen. On start it requests the balance, shows it when mBalanceData emits, and
 * keeps it in balance so the withdraw button can pass it on. The other controls only navigate: to
 * recharge, to the detail list, or to ChangeActivity with argument 2.
 */
package com.lormetra.userwork.ui.activity.wallet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.response.BalanceBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.activity.change.ChangeActivity
import com.lormetra.userwork.ui.activity.mine.detail.DetailActivity
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

@Route(path = "/wallet/WalletActivity")
class WalletActivity : BaseMVBarActivity<WalletViewModel>() {



    companion object {
        fun start(
        ) {
            ARouter.getInstance()
                .build("/wallet/WalletActivity")
                .navigation()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_recharge_wallet).setOnClickListener {
            RechargeActivity.start()
        }
        findViewById<TextView>(R.id.tv_withdraw_wallet).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the last balance received, or "0.00" if no response has arrived yet.
                WithdrawActivity.start(balance)
            }


        })
        findViewById<RelativeLayout>(R.id.rl_details).setOnClickListener {
            DetailActivity.start()
        }
        findViewById<RelativeLayout>(R.id.rl_package_password).setOnClickListener { 
            ChangeActivity.start(2)
        }
        
    }

    override fun initData() {
        // The request starts before the observer is attached. The response still reaches it,
        // because it arrives later on the main thread and LiveData replays its latest value to a
        // newly active observer.
        mViewModel.getBalance()
        mViewModel.mBalanceData.observe(this,object :Observer<BaseResponse<BalanceBean>>{
            override fun onChanged(response: BaseResponse<BalanceBean>?) {
                // The same unformatted string goes to both the text view and the field.
                findViewById<TextView>(R.id.tv_amount_wallet).text =
                    response!!.data.balance
                balance = response.data.balance
            }
        })
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.my_wallet)
    }

    override fun getContentLayout(): Int =
        R.layout.activity_my_wallet

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    /**
     * Default used until the first balance response arrives.
     */
    private var balance: String = "0.00"
}
