/*
 * Drives the mine tab and the screens it opens, with a fresh registered worker in each test: the
 * profile summary and help, profile and service edits, both introduction screens, the account
 * entries with the phone and login-password changes, and the wallet password. Most checks click a
 * control, wait for a given toast, and then read the worker back from the server's store under its
 * lock. The Activity extensions run the looper after clicks. enter() fires the Done editor action,
 * which is what saves those fields here. Form checks are tried in the order the screen validates
 * them, so each click shows exactly the next message.
 */
package com.lormetra.userwork.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.SingleRequest
import com.contrarywind.view.WheelView
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.account.AccountActivity
import com.lormetra.userwork.ui.activity.change.ChangeActivity
import com.lormetra.userwork.ui.activity.mine.info.InfoActivity
import com.lormetra.userwork.ui.activity.mine.introduce.IntroduceActivity
import com.lormetra.userwork.ui.activity.mine.introduce.ShopActivity
import com.lormetra.userwork.ui.activity.mine.persion.PersionActivity
import com.lormetra.userwork.ui.activity.web.WebActivity2
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class MineTest : Phone() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    /**
     * onEditorAction with IME_ACTION_DONE runs the field's editor-action handler as the keyboard's
     * Done key would, which sends the edit.
     */
    private fun Activity.enter(id: Int, text: String) {
        findViewById<EditText>(id).apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_DONE) }
    }
    private fun worker(mobile: String) = synchronized(server.store) { server.store.workerByMobile(mobile) }

    /**
     * Clearing the toasts first keeps an earlier toast with the same text from meeting the wait
     * before this click's own toast appears.
     */
    private fun toastAfter(id: Int, activity: Activity, expected: String) {
        ShadowToast.reset()
        activity.click(id)
        waitFor("toast $expected") { toast() == expected }
    }

    /**
     * The profile counts as loaded once the tab shows the account's own mobile number.
     */
    private fun mineTab(mobile: String): MainActivity {
        val main = logIn(mobile)
        main.click(R.id.rb_mine)
        waitFor("the profile") { main.text(R.id.tv_phone) == mobile }
        return main
    }

    @Test
    fun profileSummaryAndHelp() {
        val mobile = register()
        val main = mineTab(mobile)
        // A new worker shows this name and an order limit of 0 days, because nothing has been
        // paid.
        assertEquals("王师傅", main.text(R.id.tv_name))
        assertEquals("0天", main.text(R.id.tv_order_limit))
        // the address Glide was given for the avatar: one of the app's server's uploads
        val avatar = main.findViewById<ImageView>(R.id.iv_avatar).getTag(R.id.glide_custom_view_target_tag)
        // Glide keeps its request in the view's tag, and the request's private model field holds
        // the address it loads, read here through reflection.
        val address = SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(avatar)
        assertTrue("$address", "$address".startsWith("http://127.0.0.1:${server.port}/uploads/"))
        main.click(R.id.cl_question)
        val help = follow(WebActivity2::class.java)
        assertEquals("常见问题解答", help.text(R.id.tv_page_title))
        // Asks the server's help endpoint directly for type 2 and checks that the help screen
        // holds the same content as its url.
        val answer = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port}/api/v1/help/info?type=2")
            .build()).execute().use { JsonParser.parseString(it.body()!!.string()) }
        assertEquals(answer.asJsonObject["data"].asJsonObject["content"].asString, help.url)
    }

    @Test
    fun editProfileAndServices() {
        val mobile = register()
        mineTab(mobile).click(R.id.cl_info)
        // the services, tapped before the profile has come, wait for it
        val info = synchronized(server.store) { follow(InfoActivity::class.java).also { it.click(R.id.cl_service_type) } }
        waitFor("the profile") { info.text(R.id.et_user_phone) == mobile }
        // Picking a new avatar uploads it, and the worker's avatarId in the store changes once
        // that save is done.
        pick(info, info.findViewById(R.id.cl_avatar))
        val avatar = worker(mobile).avatarId
        waitFor("the new avatar") { worker(mobile).avatarId != avatar }
        info.click(R.id.cl_sex_set)
        val sex = dialog(info, "SexPicker")
        // Wheel item 1 is saved as gender 1 and shown again as "女".
        sex.findViewById<WheelView>(R.id.sex).currentItem = 1
        sex.findViewById<View>(R.id.tv_sure).performClick()
        info.enter(R.id.et_user_age, "41")
        info.click(R.id.rb_service)
        info.click(R.id.cl_service_range)
        // Each click on the city dialog chooses a row, and the dialog stays open until the last
        // level is chosen, so the loop repeats until the "CityDialog" tag is gone; here the area
        // saved is 330106, shown as "西湖区".
        do clickRow(dialog(info, "CityDialog").findViewById(R.id.rv))
        while (info.supportFragmentManager.findFragmentByTag("CityDialog") != null)
        info.click(R.id.cl_service_type)
        val services = dialog(info, "ServiceDialog")
        (0..3).forEach { clickRow(services.findViewById(R.id.rv), it) }
        services.findViewById<View>(R.id.tv_confirm).performClick()
        pick(info, info.findViewById(R.id.cl_shop_image))
        info.enter(R.id.et_shop_nickname, "李记水电")
        // The shop nickname and cover are the last edits sent, so once both are in the store the
        // earlier ones can be checked together.
        waitFor("the edits") { worker(mobile).storeName == "李记水电" && worker(mobile).storeCoverId > 0 }
        val w = worker(mobile)
        assertEquals(listOf(1, 41, 330106, 3), listOf(w.gender, w.age, w.serviceAddressId, w.categoryIds.size))

        // A fresh InfoActivity loads the saved profile, showing that the edits came back from the
        // server.
        InfoActivity.start()
        val again = follow(InfoActivity::class.java)
        waitFor("the profile") { again.text(R.id.et_user_age) == "41" }
        assertEquals(listOf("女", "西湖区", "李记水电"),
            listOf(again.text(R.id.tv_user_sex), again.text(R.id.tv_area), again.text(R.id.et_shop_nickname)))
    }

    @Test
    fun editTheIntroductionOnBothScreens() {
        val mobile = register()
        mineTab(mobile).click(R.id.cl_info)
        follow(InfoActivity::class.java).click(R.id.cl_introduce)
        val intro = follow(IntroduceActivity::class.java)
        // A worker with no introduction sees "暂无介绍".
        assertEquals("暂无介绍", intro.text(R.id.tv_text))
        // The title bar's right button opens editing, and saving sends the text and shows it on
        // the screen.
        intro.click(R.id.tv_title_right)
        intro.type(R.id.introduction, "十年水电经验")
        toastAfter(R.id.tv_sure_save, intro, "修改成功")
        assertEquals("十年水电经验", intro.text(R.id.tv_text))
        assertEquals("十年水电经验", worker(mobile).personalIntroduce)

        ShopActivity.start("十年水电经验")
        val shop = follow(ShopActivity::class.java)
        shop.click(R.id.tv_title_right)
        // Saving an empty text on the shop screen stores an empty introduction rather than keeping
        // the old one.
        shop.type(R.id.introduction, "")
        toastAfter(R.id.tv_sure_save, shop, "修改成功")
        assertEquals("", worker(mobile).personalIntroduce)

        PersionActivity.start()
        assertEquals("个人主页", follow(PersionActivity::class.java).text(R.id.tv_page_title))
    }

    @Test
    fun accountEntriesAndChangeThePhone() {
        val mobile = register()
        mineTab(mobile).click(R.id.cl_account)
        val account = follow(AccountActivity::class.java)
        account.click(R.id.cl_pay_password)
        assertEquals("设置钱包密码", follow(ChangeActivity::class.java).text(R.id.tv_page_title))
        account.click(R.id.cl_login_password)
        assertEquals("修改登录密码", follow(ChangeActivity::class.java).text(R.id.tv_page_title))
        toastAfter(R.id.tv_copy, account, "复制成功")
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts this address on the clipboard as the first item's URI.
        assertEquals("http://admin.example", clip.primaryClip!!.getItemAt(0).uri.toString())
        account.click(R.id.cl_change_banding)

        val change = follow(ChangeActivity::class.java)
        assertEquals("更换绑定手机", change.text(R.id.tv_page_title))
        // Asking for a code with no old number gives the first check's message. The next checks
        // ask in turn for the new number and then the code, and the code is sent to the new
        // number.
        toastAfter(R.id.tv_code, change, "请输入旧手机号")
        change.type(R.id.et_phone_old, mobile)
        toastAfter(R.id.sure, change, "请输入新手机号")
        val newMobile = newMobile()
        change.type(R.id.et_phone_new, newMobile)
        toastAfter(R.id.sure, change, "请输入验证码")
        toastAfter(R.id.tv_code, change, "成功发送到新手机号")
        // The code typed is the last one the server issued to the new number.
        change.type(R.id.et_code_get, server.store.lastCode(newMobile)!!)
        toastAfter(R.id.sure, change, "修改成功")
        // After the change, the worker is found by the new number and holds it as its mobile.
        assertEquals(newMobile, worker(newMobile).mobile)
    }

    @Test
    fun changeTheLoginPasswordThenLogInWithIt() {
        val mobile = register()
        mineTab(mobile).click(R.id.cl_account)
        follow(AccountActivity::class.java).click(R.id.cl_login_password)
        val change = follow(ChangeActivity::class.java)
        // Checks run in order: old password, new password, its confirmation, whether the two new
        // passwords match, and finally the old password on the server, which refuses abc000 and
        // accepts abc123.
        toastAfter(R.id.sure, change, "请输入原密码")
        change.type(R.id.et_old_password, "abc000")
        toastAfter(R.id.sure, change, "请输入新密码")
        change.type(R.id.et_new_password, "xyz789")
        toastAfter(R.id.sure, change, "请输入确认新密码")
        change.type(R.id.et_sure_password, "xyz780")
        toastAfter(R.id.sure, change, "请确认两次输入新密码一致")
        change.type(R.id.et_sure_password, "xyz789")
        toastAfter(R.id.sure, change, "原密码错误")
        change.type(R.id.et_old_password, "abc123")
        toastAfter(R.id.sure, change, "修改成功")
        // Logging in with the new password shows the change was saved on the server.
        logIn(mobile, "xyz789")
    }

    @Test
    fun setTheWalletPassword() {
        val mobile = register()
        mineTab(mobile).click(R.id.cl_account)
        follow(AccountActivity::class.java).click(R.id.cl_pay_password)
        val change = follow(ChangeActivity::class.java)
        // The screen shows the account's phone, to which the code is then sent.
        waitFor("the account phone") { change.text(R.id.tv_phone_pwd) == mobile }
        toastAfter(R.id.tv_code, change, "成功发送到新手机号")
        // Seven and five digits both get the six-digit message, and only "123456" goes on to the
        // code check.
        change.type(R.id.et_sure_password, "1234567")
        toastAfter(R.id.sure, change, "请输入6位钱包密码")
        change.type(R.id.et_sure_password, "12345")
        toastAfter(R.id.sure, change, "请输入6位钱包密码")
        change.type(R.id.et_sure_password, "123456")
        toastAfter(R.id.sure, change, "请输入验证码")
        change.type(R.id.et_code_get, server.store.lastCode(mobile)!!)
        toastAfter(R.id.sure, change, "密码设置成功")
        // A successful set leaves a wallet password hash on the worker.
        assertNotNull(worker(mobile).walletPasswordHash)
    }
}
