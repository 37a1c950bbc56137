/*
 * Drives the app's account screens: registration across the select, details and SMS screens, login
 * with its agreement pages and field checks, password reset, and logout. Each step types or taps
 * on the real views, then follows the intent the app starts and checks either the toast shown or
 * the worker the in-JVM backend stored. Tests not about registration create workers with Phone's
 * register() and logIn().
 */
package com.lormetra.userwork.account

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lormetra.userwork.Phone
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.R
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.login.AgreementActivity
import com.lormetra.userwork.ui.activity.mine.info.InfoActivity
import com.lormetra.userwork.ui.activity.wallet.WalletActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.logon.LogonActivity
import com.lormetra.userwork.ui.activity.logonSelect.LogonSelectActivity
import com.lormetra.userwork.ui.activity.sure.SureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : Phone() {

    /**
     * Short forms for the test's screens; click idles the main looper afterwards, so work the tap
     * posts has run before the next check.
     */
    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    @Test
    fun registerInThreeStepsThenLogIn() {
        LoginActivity.start()
        // Registration starts from the login screen's link, so login is opened first.
        follow(LoginActivity::class.java).click(R.id.tv_logon)
        val select = follow(LogonSelectActivity::class.java)
        // Row 0 of the identity list is chosen; the stored worker is later expected with category
        // 10010, the same id register() maps type 1 to.
        clickRow(select.v(R.id.rv), 0)
        select.click(R.id.tv_area)
        // The city dialog stays up across several picks, so its first row is tapped again until
        // the fragment tagged CityDialog is gone; with first rows the area reads 杭州市 西湖区 and the
        // stored address id is 330106.
        do clickRow(dialog(select, "CityDialog").findViewById(R.id.rv))
        while (select.supportFragmentManager.findFragmentByTag("CityDialog") != null)
        assertEquals("杭州市 西湖区", select.text(R.id.tv_area))
        select.click(R.id.tv_service)
        val services = dialog(select, "ServiceDialog")
        clickRow(services.findViewById(R.id.rv))
        // A service pick takes effect only on confirm; the first row gives the label 水电.
        services.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        assertEquals("水电", select.text(R.id.tv_service))
        select.click(R.id.sure)

        val sure = follow(SureActivity::class.java)
        sure.type(R.id.et_name, "李师傅")
        sure.click(R.id.cl_sex)
        dialog(sure, "sex").findViewById<View>(R.id.tv_sure).performClick()
        sure.type(R.id.et_age, "40")
        // pick answers the image picker with one PNG; the upload runs off the main thread, hence
        // the wait for the label 上传成功.
        pick(sure, sure.v(R.id.cl_avatar))
        waitFor("the avatar upload") { sure.text(R.id.tv_avatar) == "上传成功" }
        sure.findViewById<CheckBox>(R.id.cb).isChecked = true
        sure.click(R.id.sure)

        val logon = follow(LogonActivity::class.java)
        val mobile = newMobile()
        logon.type(R.id.et_phone, mobile)
        logon.click(R.id.tv_code)
        // The code is read from the backend's SMS log once the send request has landed.
        waitFor("the SMS") { server.store.lastCode(mobile) != null }
        logon.type(R.id.et_code, server.store.lastCode(mobile)!!)
        logon.type(R.id.et_password_set, "pw1234")
        logon.type(R.id.et_password_confirm, "pw1234")
        logon.click(R.id.sure)

        // After registration the app returns to login with the new mobile filled in; the worker is
        // read under the store's lock because server threads write it.
        val login = follow(LoginActivity::class.java)
        assertEquals(mobile, login.text(R.id.et_phone))
        val worker = synchronized(server.store) { server.store.workerByMobile(mobile) }
        assertEquals("李师傅", worker.realname)
        assertEquals(listOf(10010), worker.categoryIds)
        assertEquals(330106, worker.serviceAddressId)
        login.click(R.id.sure)
        follow(MainActivity::class.java)
    }

    /**
     * ShadowToast is reset first so an identical earlier toast can't satisfy the wait; waitFor
     * then polls for up to 15 seconds.
     */
    private fun toastAfter(id: Int, activity: Activity, expected: String) {
        ShadowToast.reset()
        activity.click(id)
        waitFor("toast $expected") { toast() == expected }
    }

    @Test
    fun registrationStepsCheckTheirFields() {
        // Each refusal names the first missing field, so the fields are filled one at a time and
        // the next message is expected after each.
        LogonSelectActivity.start()
        val select = follow(LogonSelectActivity::class.java)
        toastAfter(R.id.sure, select, "请先选择身份")
        // Choosing a service before an identity gets the same refusal as confirming.
        toastAfter(R.id.tv_service, select, "请先选择身份")
        clickRow(select.v(R.id.rv), 1)
        toastAfter(R.id.sure, select, "请先选择所在区域")

        // SureActivity is started directly with identity, category and address values as a
        // finished select step would pass them.
        SureActivity.start("1", "10010", "330106")
        var sure = follow(SureActivity::class.java)
        toastAfter(R.id.sure, sure, "请输入姓名")
        sure.type(R.id.et_name, "李师傅")
        toastAfter(R.id.sure, sure, "请选择性别")
        sure.click(R.id.cl_sex)
        // turned while the picker shows: the picker only closes, and the sex is picked again
        sure = recreate(sure)
        dialog(sure, "sex").findViewById<View>(R.id.tv_sure).performClick()
        toastAfter(R.id.sure, sure, "请选择性别")
        sure.click(R.id.cl_sex)
        dialog(sure, "sex").findViewById<View>(R.id.tv_sure).performClick()
        toastAfter(R.id.sure, sure, "请输入年龄")
        sure.type(R.id.et_age, "40")
        toastAfter(R.id.sure, sure, "请上传头像")
        pick(sure, sure.v(R.id.cl_avatar))
        waitFor("the avatar upload") { sure.text(R.id.tv_avatar) == "上传成功" }
        // With every other field set, the last refusal is the unchecked agreement box.
        toastAfter(R.id.sure, sure, "请同意协议")
    }

    @Test
    fun logInReadTheAgreementsAndTheChecks() {
        val mobile = register()
        LoginActivity.start()
        val login = follow(LoginActivity::class.java)
        // Both links open AgreementActivity; its title tells which page was opened.
        login.click(R.id.tv_agreement)
        assertEquals("隐私政策", follow(AgreementActivity::class.java).text(R.id.tv_page_title))
        login.click(R.id.tv_yxy)
        assertEquals("用户协议", follow(AgreementActivity::class.java).text(R.id.tv_page_title))
        // A seven-digit number is refused with the wrong-number toast.
        login.type(R.id.et_phone, "1380013")
        toastAfter(R.id.sure, login, "请输入正确的手机号")
        login.type(R.id.et_phone, mobile)
        login.type(R.id.et_password, "wrong1")
        toastAfter(R.id.sure, login, "账号或密码错误")
        login.type(R.id.et_password, "abc123")
        login.click(R.id.sure)
        follow(MainActivity::class.java)
        // register() defaults to type 1, and the login leaves role "1" in UserInfo; the login
        // screen finishes behind the main screen.
        assertTrue(UserInfo.instance.isLogin)
        assertEquals("1", UserInfo.instance.role)
        assertTrue(login.isFinishing)
    }

    @Test
    fun resetAForgottenPassword() {
        val mobile = register()
        LoginActivity.start()
        // A forgotten password reuses LogonActivity, titled 找回密码.
        follow(LoginActivity::class.java).click(R.id.tv_forget)
        val reset = follow(LogonActivity::class.java)
        assertEquals("找回密码", reset.text(R.id.tv_title))
        toastAfter(R.id.sure, reset, "请输入手机号")
        // newMobile gives 11 digits, so prefixing 2 makes a 12-digit number the check refuses.
        reset.type(R.id.et_phone, "2$mobile")
        toastAfter(R.id.sure, reset, "请输入正确的手机号")
        reset.type(R.id.et_phone, mobile)
        toastAfter(R.id.sure, reset, "请输入验证码")
        reset.click(R.id.tv_code)
        waitFor("the SMS") { server.store.lastCode(mobile) != null }
        // A code sure to differ from the sent one: 000000 unless that was sent, then 111111.
        reset.type(R.id.et_code, "000000".takeIf { it != server.store.lastCode(mobile) } ?: "111111")
        toastAfter(R.id.sure, reset, "请设置密码")
        reset.type(R.id.et_password_set, "new789")
        reset.type(R.id.et_password_confirm, "new780")
        toastAfter(R.id.sure, reset, "两次输入密码不相同")
        reset.type(R.id.et_password_confirm, "new789")
        // The wrong code is refused only now, after the local password checks pass.
        toastAfter(R.id.sure, reset, "验证码错误或已过期")
        reset.type(R.id.et_code, server.store.lastCode(mobile)!!)
        toastAfter(R.id.sure, reset, "密码重置成功")
        val login = follow(LoginActivity::class.java)
        login.type(R.id.et_phone, mobile)
        login.type(R.id.et_password, "abc123")
        // After the reset the old password no longer logs in.
        toastAfter(R.id.sure, login, "账号或密码错误")
        logIn(mobile, "new789")
    }

    @Test
    fun logOutThenCallsNeedingAWorkerSendToLogIn() {
        val main = logIn(register())
        main.click(R.id.rb_mine)
        main.click(R.id.cl_info)
        follow(InfoActivity::class.java).click(R.id.logout)
        follow(LoginActivity::class.java)
        // Logout clears the login flag and the token and finishes the main screen.
        assertFalse(UserInfo.instance.isLogin)
        assertEquals("", UserInfo.instance.token)
        assertTrue(main.isFinishing)
        // A fresh main screen without a session is sent to login by its home tab, again by the
        // mine tab, and by the wallet screen it opens.
        MainActivity.start()
        val again = follow(MainActivity::class.java)
        follow(LoginActivity::class.java)
        again.click(R.id.rb_mine)
        follow(LoginActivity::class.java)
        again.click(R.id.cl_wallet)
        follow(WalletActivity::class.java)
        follow(LoginActivity::class.java)
    }
}
