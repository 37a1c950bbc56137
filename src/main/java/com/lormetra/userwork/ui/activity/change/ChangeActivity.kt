/*
 * Hosts one screen for three account edits, chosen by the routed type: 0 rebinds the phone number,
 * 1 changes the login password and 2 sets a six-digit wallet password. bindView shows the form
 * rows for that type, initData subscribes to the view model's result streams, and initListener
 * checks the visible fields before it calls the matching view model request. Each request reports
 * back through a stream whose observer shows a toast with the outcome and, on success, closes the
 * page. For type 2 the account phone is loaded first, and the code button then sends to that
 * number.
 */
package com.lormetra.userwork.ui.activity.change

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

/**
 * desc : 账户修改还绑定页面
 */
@Route(path = "/account/ChangeActivity")
class ChangeActivity : BaseMVBarActivity<ChangeViewModel>() {
    /**
     * Read under the key "type" that both start overloads put. Its default of 0 selects the phone
     * rebinding form.
     */
    @Autowired(name = "type")
    @JvmField
    var type = 0

    /**
     * Holds the mobile number copied from the mMineData result.
     */
    private var phone: String = ""

    /**
     * The layout holds every form row for all three types, and bindView hides the rows the current
     * type does not use.
     */
    override fun getContentLayout(): Int {
        return R.layout.activity_change
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    /**
     * A type other than 0, 1 or 2 matches no branch, so every row keeps the visibility set in the
     * layout.
     */
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        when(type) {
            0 ->{
                //修改手机号
                findViewById<ConstraintLayout>(R.id.cl_old_phone).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_new_phone).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_code).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_old_password).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_new_password).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_sure_password).visibility = View.GONE
                findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.change_binding)
                findViewById<TextView>(R.id.tv_title1).text = getString(R.string.phone_set_old)
            }
            1 ->{
                //修改密码
                findViewById<ConstraintLayout>(R.id.cl_old_phone).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_new_phone).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_code).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_old_password).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_new_password).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_sure_password).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.login_password)
            }
            2 ->{
                //支付密码
                findViewById<ConstraintLayout>(R.id.cl_phone_pwd).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_old_phone).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_new_phone).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_code).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_old_password).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_new_password).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_sure_password).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.pay_password)
                findViewById<TextView>(R.id.tv_title1).text = getString(R.string.phone_set)
                findViewById<EditText>(R.id.et_sure_password).hint =  "请输入6位钱包密码"
            }
        }
    }

    override fun initData() {
        // Only the wallet form needs the account phone, so only type 2 requests it. The observer
        // below is registered for every type.
        if (type == 2){
            mViewModel.getMineInfo()
        }
        // The loaded mobile goes both to phone and to tv_phone_pwd. The text of tv_phone_pwd is
        // what the code button sends for type 2.
        mViewModel.mMineData.observe(this, { bean ->
            phone = bean.data.mobile
            findViewById<TextView>(R.id.tv_phone_pwd).text = bean.data.mobile  //手机号码
        })
        // One observer handles code-sending results for every type. On failure the server msg is
        // logged as JSON and the user sees a generic message.
        mViewModel.mCodeData.observe(this, Observer<BaseResponse<Any>> {
                    if (it.code == ApiConstants.SUCCESS) {
                        Toast.showShort("成功发送到新手机号")
                    } else {
                        Toast.showShort("发送失败")
                        LogUtils.e(GsonUtils.toJson(it.msg))
                    }
                })
        // On success the page closes. Otherwise the server msg, turned into JSON text by
        // GsonUtils, is shown as the toast.
        mViewModel.mPasswordData.observe(this, Observer {
                    if (it.code == ApiConstants.SUCCESS){
                        Toast.showShort("修改成功")
                        finish()
                    }else{
                        Toast.showShort(GsonUtils.toJson(it.msg))
                    }

                })
        // Uses the same success and failure handling as mPasswordData, with its own stream.
        mViewModel.mEditData.observe(this, Observer {
                    if (it.code == ApiConstants.SUCCESS){
                        Toast.showShort("修改成功")
                        finish()
                    }else{
                        Toast.showShort(GsonUtils.toJson(it.msg))
                    }
                })
        // On success the wallet password typed in et_sure_password is added to this activity's
        // intent as "pwd", and that intent is returned as the result.
        mViewModel.mPwdData.observe(this, Observer<BaseResponse<Any>>{
                    if (it.code == ApiConstants.SUCCESS){
                        Toast.showShort("密码设置成功")
                        intent.putExtra("pwd", findViewById<EditText>(R.id.et_sure_password).text.toString())
                        // Only a caller that used start(mActivity, type) gets this result, under
                        // request code PACKAGE_PASSWORD.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }else{
                        Toast.showShort(GsonUtils.toJson(it.msg))
                    }
                })
    }

    override fun initListener() {
        // Closes without a result, so a caller waiting on PACKAGE_PASSWORD gets no RESULT_OK.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            // The phone fields are hidden for the wallet password, which uses the account phone instead
            if (type != 2) {
                // Example: old number filled and new number empty gives "请输入新手机号", and no code is
                // requested.
                if (findViewById<EditText>(R.id.et_phone_old).text.toString().isEmpty()){
                    Toast.showShort("请输入旧手机号")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_phone_new).text.toString().isEmpty()){
                    Toast.showShort("请输入新手机号")
                    return@setOnClickListener
                }
            }
            sendCode(findViewById<TextView>(R.id.tv_code))
            // For type 2 the target is the trimmed text of tv_phone_pwd, filled by the mMineData
            // observer. For other types it is the untrimmed new phone input.
            if (type == 2) mViewModel.sendCode(findViewById<TextView>(R.id.tv_phone_pwd).text.toString().trim()) else mViewModel.sendCode(findViewById<EditText>(R.id.et_phone_new).text.toString())
        }

        findViewById<TextView>(R.id.sure).setOnClickListener {
            // Each branch stops at the first empty field and shows one toast for it, so only one
            // message appears per tap.
            when(type) {
                0->{
                    //修改手机号
                    if (findViewById<EditText>(R.id.et_phone_old).text.toString().isEmpty()){
                        Toast.showShort("请输入原手机号")
                        return@setOnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_phone_new).text.toString().isEmpty()){
                        Toast.showShort("请输入新手机号")
                        return@setOnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_code_get).text.toString().isEmpty()){
                        Toast.showShort("请输入验证码")
                        return@setOnClickListener
                    }
                    // Only the new number and the code are sent. The old number is checked for
                    // being non-empty but is not passed on.
                    mViewModel.editInfo(findViewById<EditText>(R.id.et_phone_new).text.toString(), findViewById<EditText>(R.id.et_code_get).text.toString())
                }
                1->{
                    //修改密码
                    if (findViewById<EditText>(R.id.et_old_password).text.toString().isEmpty()){
                        Toast.showShort("请输入原密码")
                        return@setOnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_new_password).text.toString().isEmpty()){
                        Toast.showShort("请输入新密码")
                        return@setOnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_sure_password).text.toString().isEmpty()){
                        Toast.showShort("请输入确认新密码")
                        return@setOnClickListener
                    }
                    // Compared exactly, without trimming. Example: new "abc123" and confirm
                    // "abc123 " do not match, so the mismatch toast shows and no request is made.
                    if (findViewById<EditText>(R.id.et_new_password).text.toString() != findViewById<EditText>(R.id.et_sure_password).text.toString()){
                        Toast.showShort("请确认两次输入新密码一致")
                        return@setOnClickListener
                    }
                    mViewModel.editPassword(
                        findViewById<EditText>(R.id.et_old_password).text.toString(),
                        findViewById<EditText>(R.id.et_new_password).text.toString()
                    )
                }
                2->{
                    //钱包密码
                    if (findViewById<EditText>(R.id.et_sure_password).text.toString().isEmpty() || findViewById<EditText>(R.id.et_sure_password).text.toString().length != 6){
                        Toast.showShort("请输入6位钱包密码")
                        return@setOnClickListener
                    }
                    // Sends the wallet password from et_sure_password together with the code from
                    // et_code_get.
                    mViewModel.walletPwd(
                        findViewById<EditText>(R.id.et_sure_password).text.toString(),
                        findViewById<EditText>(R.id.et_code_get).text.toString()
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Navigates without a request code, so the caller cannot receive the "pwd" result.
         */
        fun start(type: Int) {
            ARouter.getInstance().build("/account/ChangeActivity")
                    .withInt("type", type)
                    .navigation()
        }

        /**
         * The caller's onActivityResult has to check request code PACKAGE_PASSWORD to read the
         * "pwd" extra.
         */
        fun start(mActivity: Activity, type: Int) {
            // Opens the screen with PACKAGE_PASSWORD as the request code, which is how the
            // mPwdData observer's setResult reaches mActivity.
            ARouter.getInstance().build("/account/ChangeActivity")
                    .withInt("type", type)
                    .navigation(mActivity, Constant.PACKAGE_PASSWORD)
        }
    }
}
