/*
 * Runs one screen for two flows, picked by isLogon: registering an account, or setting a new
 * password through a verification code. Profile values arrive as ARouter extras and are forwarded
 * only by the register call. Control goes from the code button and the confirm button, through
 * local checks, to LogonViewModel. initData observes that view model's LiveData results, and a
 * successful reset or registration opens LoginActivity. The same phone field feeds the code
 * request and the final request, so the code goes to whatever number is typed at that moment.
 */
package com.lormetra.userwork.ui.activity.logon

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_logon.*

@Route(path = "/login/LogonActivity")
class LogonActivity : BaseMVBarActivity<LogonViewModel>() {

    // 是否是注册
    @JvmField
    var isLogon = false

    // This field and the ones below are read by the ARouter injector from intent extras whose keys
    // equal the field names, and register() sends them unchanged.
    @JvmField
    var realname = ""

    @JvmField
    var gender = "0"

    @JvmField
    var age = "0"

    @JvmField
    var avatar = ""

    @JvmField
    var idCard = ""

    @JvmField
    var idId = ""

    @JvmField
    var imageId = ""

    @JvmField
    var addressId = ""

    @JvmField
    var serviceId = ""

    @JvmField
    var store_cover = ""

    @JvmField
    var store_name = ""

    @JvmField
    var address = ""

    @JvmField
    var brief_introduction = ""

    @JvmField
    var type = "1"

    companion object {
        /**
         * Opens the screen with every profile value the register request needs. Each extra key
         * must equal its field name, because the injector reads the values back by those keys.
         */
        fun start(
            isLogon: Boolean,
            realname: String,
            gender: String,
            age: String,
            avatar: String,
            idCard: String,
            idId: String,
            imageId: String,
            addressId: String,
            serviceId: String,
            type: String,
            store_cover: String,
            store_name: String,
            address: String,
            brief_introduction: String
        ) {
            ARouter.getInstance()
                .build("/login/LogonActivity")
                .withBoolean("isLogon", isLogon)
                .withString("realname", realname)
                .withString("gender", gender)
                .withString("age", age)
                .withString("avatar", avatar)
                .withString("idCard", idCard)
                .withString("idId", idId)
                .withString("imageId", imageId)
                .withString("addressId", addressId)
                .withString("serviceId", serviceId)
                .withString("type", type)
                .withString("store_cover", store_cover)
                .withString("store_name", store_name)
                .withString("address", address)
                .withString("brief_introduction", brief_introduction)
                .navigation()
        }

        /**
         * Opens the screen with only the mode flag and no profile extras.
         */
        fun start(isLogon: Boolean) {
            ARouter.getInstance()
                .build("/login/LogonActivity")
                .withBoolean("isLogon", isLogon)
                .navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_logon

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Shows the logon title in register mode and the find-password title otherwise.
        findViewById<TextView>(R.id.tv_title).text =
            getString(if (isLogon) R.string.logon else R.string.find_password)
    }

    override fun initData() {

        // The code response is only logged. Nothing about it is shown to the user here.
        mViewModel.mCodeData.observe(this, Observer { t ->
            LogUtils.e("验证码  " + t.code + "  " + GsonUtils.toJson(t.msg) + "  " + GsonUtils.toJson(t.data))
        })

        // Every reset response shows its message as a toast, but only ApiConstants.SUCCESS goes on
        // to the login screen.
        mViewModel.mforgetData.observe(this, Observer { t ->
            Toast.showShort(GsonUtils.toJson((t.msg)))
            if (t.code == ApiConstants.SUCCESS) {
                LoginActivity.start()
            }
        })

        mViewModel.mRegisterData.observe(this, Observer { t ->
            Toast.showShort(GsonUtils.toJson((t.msg)))
            if (t.code == ApiConstants.SUCCESS) {
                // On a successful registration, stype is set to "1" on the shared UserInfo before
                // LoginActivity starts with the typed phone, password and "1".
                UserInfo.getInstance().stype = "1"
                LoginActivity.start(
                    et_phone.text.toString(),
                    et_password_set.text.toString(),
                    "1"
                )
            }
        })
    }

    // 友盟注册事件统计
    private fun um(userid: String) {
        val map = HashMap<String, String>()
        map.put("userid", userid)
        MobclickAgent.onEvent(this, "__register", map)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.sure).setOnClickListener {
        }
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<CheckBox>(R.id.cb_eye_set).setOnClickListener {
            // When checked, the password shows as plain text; when unchecked, it is masked again.
            // The cursor is put back at the end because swapping the transformation method moves
            // it.
            et_password_set.transformationMethod =
                if (cb_eye_set.isChecked)
                    HideReturnsTransformationMethod.getInstance()
                else
                    PasswordTransformationMethod.getInstance()

            et_password_set.setSelection(et_password_set.text.length)
        }
        findViewById<CheckBox>(R.id.cb_eye_confirm).setOnClickListener {
            et_password_confirm.transformationMethod =
                if (cb_eye_confirm.isChecked)
                    HideReturnsTransformationMethod.getInstance()
                else
                    PasswordTransformationMethod.getInstance()

            et_password_confirm.setSelection(et_password_confirm.text.length)
        }
        tv_code.setOnClickListener {
            // Only an empty phone is rejected here, not a badly formatted one. The code type sent
            // is "3" in register mode and "4" in reset mode.
            if (et_phone.text.toString().isEmpty()) {
                Toast.showShort("请输入手机号")
            } else {
                sendCode(findViewById<TextView>(R.id.tv_code))
                mViewModel.sendCode(et_phone.text.toString(), if (isLogon) "3" else "4")
            }
        }
        // This listener replaces the one set on the same view earlier. The checks run in order and
        // stop at the first failure with a toast. For example, a valid phone and code with
        // passwords "abc" and "abd" stop at the mismatch toast and send nothing.
        sure.setOnClickListener {
            if (et_phone.text.toString().isEmpty()) {
                Toast.showShort("请输入手机号")
            } else if (!RegexUtils.isMobileSimple(et_phone.text.toString())) {
                Toast.showShort("请输入正确的手机号")
            } else if (et_code.text.toString().isEmpty()) {
                Toast.showShort("请输入验证码")
            } else if (et_password_set.text.toString().isEmpty()) {
                Toast.showShort("请设置密码")
            } else if (et_password_confirm.text.toString().isEmpty()) {
                Toast.showShort("请确认密码")
            } else if (et_password_set.text.toString() != et_password_confirm.text.toString()) {
                Toast.showShort("两次输入密码不相同")
            } else {
                // isLogon picks the request: the full registration or the password reset.
                if (isLogon)
                    register()
                else
                    forget()
            }
        }
    }

    private fun register() {
        // All arguments are positional Strings, so their order must match the view model's
        // register parameters; type comes before the code and the store fields follow it.
        mViewModel.register(
            et_phone.text.toString(),
            et_password_set.text.toString(),
            realname,
            gender,
            age,
            avatar,
            idCard,
            idId,
            imageId,
            addressId,
            serviceId,
            type,
            et_code.text.toString(),
            store_cover,
            store_name,
            address,
            brief_introduction
        )
    }

    private fun forget() {
        // A reset sends only the phone, the new password and the code; the profile fields play no
        // part.
        mViewModel.forgetPassword(
            et_phone.text.toString(),
            et_password_set.text.toString(),
            et_code.text.toString()
        )
    }
}
