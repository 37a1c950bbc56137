/*
 * Login screen that can open prefilled with a phone number and password passed as route extras.
 * Pressing sure sends both fields to LoginViewModel.login. The observer on mLoginData handles
 * success: it reports an analytics event, sends the push id, stores the login info, closes the
 * screen and opens the main flow for stype. Other controls open registration, the password reset
 * flow and two agreement pages, and toggle whether the password is visible.
 */
package com.lormetra.userwork.ui.activity.login

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.response.LoginBean
import com.lormetra.userwork.jpush.JpushUtils
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.umeng.analytics.MobclickAgent
import com.lormetra.userwork.ui.activity.logonSelect.LogonSelectActivity
import com.lormetra.userwork.ui.activity.logon.LogonActivity

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseMVBarActivity<LoginViewModel>() {
    companion object {

        fun start() {
            ARouter.getInstance().build("/login/LoginActivity").navigation()
        }

        /**
         * The keys "phone", "password" and "stype" must match the getStringExtra names in the
         * injector.
         */
        fun start(phone: String, password: String, stype: String) {
            ARouter.getInstance().build("/login/LoginActivity")
                    .withString("phone", phone)
                    .withString("password", password)
                    .withString("stype", stype)
                    .navigation()
        }
    }

    // Filled from the route extras by LoginActivity$$ARouter$$Autowired
    @JvmField var phone = ""
    @JvmField var password = ""
    /**
     * After injection, a launch through start() without arguments leaves phone and password null
     * rather than empty; stype stays "".
     */
    @JvmField var stype = ""

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so a launch without extras leaves the
        // fields blank.
        if (!TextUtils.isEmpty(phone)) {
            findViewById<EditText>(R.id.et_phone).setText(phone)
        }
        if (!TextUtils.isEmpty(password)) {
            findViewById<EditText>(R.id.et_password).setText(password)
        }
    }

    override fun initData() {
        mViewModel.mLoginData.observe(this, object : Observer<BaseResponse<LoginBean>> {
            override fun onChanged(response: BaseResponse<LoginBean>) {
                // Each delivered response runs the whole success sequence below.
                val loginBean = response.data
                // The account id is reported as the "userid" attribute of the event.
                um(loginBean.id.toString())
                JpushUtils().sendMessage(loginBean.jpush_id)
                // The login info is saved before main(stype) is called.
                UserInfo.getInstance().saveLoginInfo(loginBean)
                // finish only schedules the close, so the call after it still runs in this
                // handler.
                finish()
                UserInfo.getInstance().main(stype)
            }
        })
    }


    private fun um(userid: String){
        // The event is sent with a single attribute, "userid".
        var map = HashMap<String, String>()
        map.put("userid", userid)
        MobclickAgent.onEvent(this, "__register", map)
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        findViewById<TextView>(R.id.tv_logon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogonSelectActivity.start()
            }

        })

        findViewById<TextView>(R.id.tv_forget).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogonActivity.start(false)
            }

        })
        findViewById<CheckBox>(R.id.cb_eye).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The click listener runs after the toggle, so isChecked already shows the new
                // state.
                if (findViewById<CheckBox>(R.id.cb_eye).isChecked) {
                    // 明文显示密码
                    findViewById<EditText>(R.id.et_password).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 密文显示密码
                    findViewById<EditText>(R.id.et_password).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation method has
                // changed.
                findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).getText().length)

            }
        })

        findViewById<TextView>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends both fields exactly as typed; nothing is checked before the call.
                mViewModel.login(findViewById<EditText>(R.id.et_phone).text.toString(), findViewById<EditText>(R.id.et_password).text.toString())
            }
        })

        findViewById<TextView>(R.id.tv_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens AgreementActivity with a fixed title and the agreement string resource as
                // its body.
                AgreementActivity.start("隐私政策", getString(R.string.agreement))
            }
        })
        findViewById<TextView>(R.id.tv_yxy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AgreementActivity.start("用户协议", getString(R.string.app_regeest_txt))
            }
        })
    }


    override fun getContentLayout(): Int {
        return R.layout.activity_login
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null;
    }

}
