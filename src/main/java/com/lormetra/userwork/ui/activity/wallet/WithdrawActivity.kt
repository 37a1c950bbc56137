/*
 * Runs the withdrawal screen. It shows the amount passed in through the "money" extra and lets the
 * user pick a payout type and fill the account fields. Tapping confirm checks the fields, then
 * asks the view model whether a wallet password exists. That answer arrives on mPwdData: with a
 * password, the password dialog collects it and calls withdraw; without one, ChangeActivity opens
 * with 2. The withdraw result comes back on mWithdrawData, which closes the screen on success. A
 * password returned to onActivityResult also triggers withdraw, using the field values at that
 * moment.
 */
package com.lormetra.userwork.ui.activity.wallet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.activity.change.ChangeActivity
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.dialog.dialog.PasswordDialog
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import kotlinx.android.synthetic.main.activity_withdraw.*

@Route(path = "/wallet/WithdrawActivity")
class WithdrawActivity : BaseMVBarActivity<WithdrawViewModel>() {
    // The generated syringe copies the "money" extra into this field, replacing the "0.00"
    // default; if the extra is absent the field becomes null.
    @JvmField
    @Autowired(name = "money")
    var money: String? = "0.00"

    // 1 follows the Alipay radio button and 2 the other one. It only picks hints and validation
    // messages and is never passed to withdraw.
    private var payType = 1
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.apply_withdraw)
        tv_money.text = money
    }

    override fun initData() {
        // Code 0 means the withdrawal went through, so the screen closes. Any other code shows the
        // response message.
        mViewModel.mWithdrawData.observe(this, Observer {
            if (it.code == ApiConstants.SUCCESS) {
                Toast.showShort("提现成功")
                this@WithdrawActivity.finish()
            } else {
                Toast.showShort(GsonUtils.toJson(it.msg))
            }
        })
        mViewModel.mPwdData.observe(this, Observer {
            if (it.data.is_have) {
                showPasswordDialog()
            } else {
                ChangeActivity.start(this@WithdrawActivity, 2)
            }
        })
    }

    /**
     * 输入支付密码 提现
     */
    private fun showPasswordDialog() {
        val dialog = PasswordDialog.newInstance()
        dialog.setOnClickListener(object : PasswordDialog.OnPassWordDialogClickListener {
            override fun onConfirm(password: String?) {
                // The three fields are read when the dialog is confirmed, not when they were
                // validated, so edits made in between go into the request.
                mViewModel.withdraw(et_money_w.text.toString(), et_account.text.toString(), et_bank.text.toString(), password!!)
            }
        })
        dialog.show(this.supportFragmentManager, "password")
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            this@WithdrawActivity.finish()
        }
        // Changing the radio button swaps the hints of the account field and the second field. The
        // second field asks for a name when payType is 1 and for an opening bank when it is 2.
        rg_pay_w.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_alipay_w -> {
                    payType = 1
                    et_account.hint = "请输入支付宝账号"
                    et_bank.hint = "请输入姓名"
                }
                R.id.rb_wx_w -> {
                    payType = 2
                    et_account.hint = "请输入提现账号"
                    et_bank.hint = "请输入提现开户行"
                }
            }
        }
        // Stops at the first empty field with a message that depends on payType. Only when all
        // three fields are filled does it ask whether a password exists; the dialog or
        // ChangeActivity then follows from the mPwdData observer.
        sure_w.setOnClickListener {
            // 校验输入的参数
            if (TextUtils.isEmpty(et_money_w.text.toString())) {
                Toast.showShort("请输入提现金额")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_account.text.toString())) {
                if (payType == 1) {
                    Toast.showShort("请输入支付宝账号")
                } else {
                    Toast.showShort("请输入提现账号")
                }
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_bank.text.toString())) {
                if (payType == 1) {
                    Toast.showShort("请输入姓名")
                } else {
                    Toast.showShort("请输入提现开户行")
                }
                return@setOnClickListener
            }
            mViewModel.havePwd()
        }
    }

    override fun getContentLayout(): Int
        = R.layout.activity_withdraw

    override fun getSimpleMultiStateView(): SimpleMultiStateView?
        = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request PACKAGE_PASSWORD the returned "pwd" extra is used to withdraw; if it is
        // missing, an empty password is sent.
        if (requestCode == Constant.PACKAGE_PASSWORD) {
            val pwd = data?.getStringExtra("pwd")
            mViewModel.withdraw(et_money_w.text.toString(), et_account.text.toString(), et_bank.text.toString(), pwd.orEmpty())
        }
    }
    companion object {
        /**
         * Navigates through ARouter with the amount under "money", the key the syringe reads into
         * the money field.
         */
        fun start(money: String) {
            ARouter.getInstance().build("/wallet/WithdrawActivity")
                .withString("money", money)
                .navigation()
        }
    }
}
