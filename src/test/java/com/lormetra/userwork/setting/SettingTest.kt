/*
 * Drives the settings screen and its feedback form on a Robolectric device against the local test
 * server from the Phone base class. Each test starts from a freshly registered, logged-in worker
 * and goes from the main screen's mine tab into settings. It then checks the screens opened from
 * there, or what the server stored. Reads of the server's store are made inside synchronized
 * blocks on the store, the lock the server's request handler expects its caller to hold while the
 * store changes.
 */
package com.lormetra.userwork.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.feed.FeedActivity
import com.lormetra.userwork.ui.activity.login.AgreementActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.setting.SettingActivity
import com.lormetra.userwork.ui.activity.web.TextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SettingTest : Phone() {


    /**
     * Registers and logs in a new worker, opens the mine tab and taps its settings entry. The idle
     * step comes before the lookup because the fragment tagged "mine" must already be attached: a
     * null there fails the !! at once.
     */
    private fun settings(): SettingActivity {
        val main = logIn(register())
        main.findViewById<View>(R.id.rb_mine).performClick()
        idle()
        main.supportFragmentManager.findFragmentByTag("mine")!!.requireView().findViewById<View>(R.id.cl_setting).performClick()
        return follow(SettingActivity::class.java)
    }

    /**
     * Opens feedback from a given settings screen, so the last test can open it a second time from
     * the same settings screen.
     */
    private fun feed(setting: SettingActivity): FeedActivity {
        setting.findViewById<View>(R.id.cl_feed).performClick()
        return follow(FeedActivity::class.java)
    }

    /**
     * Types the text and taps submit. The idle step lets the tap's immediate effects, such as the
     * loading dialog, show before the caller checks them. Callers wait for the server's answer
     * separately with waitFor.
     */
    private fun submit(feed: FeedActivity, text: String) {
        feed.findViewById<EditText>(R.id.et_feed).setText(text)
        feed.findViewById<View>(R.id.tv_feed_submit).performClick()
        idle()
    }

    @Test
    fun settingsShowTheVersionTextsAndDialTheHotline() {
        val setting = settings()
        assertTrue(texts(setting).contains("当前版本：1.0.0"))
        setting.findViewById<View>(R.id.cl_about_us).performClick()
        assertTrue(texts(follow(TextActivity::class.java)).contains(setting.getString(R.string.about_us)))
        setting.findViewById<View>(R.id.cl_setting_agreement).performClick()
        assertTrue(texts(follow(AgreementActivity::class.java)).contains(setting.getString(R.string.agreement)))
        setting.findViewById<View>(R.id.cl_service).performClick()
        idle()
        // Tapping the service row does not dial at once: it asks for CALL_PHONE. Robolectric
        // records that request instead of showing a dialog, so the test reads it from the
        // activity's shadow.
        val asked = shadowOf(setting).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions.toList())
        // Granting on the application shadow and then calling onRequestPermissionsResult by hand
        // acts as the user's approval, because Robolectric does not answer the request by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        setting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // After the grant the screen starts a DIAL intent carrying the hotline as a tel: URI, and
        // the test takes it from the application shadow's list of started activities.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:4000000000"), dial.data)
        assertEquals("意见反馈", feed(setting).findViewById<TextView>(R.id.tv_page_title).text)
    }

    @Test
    fun feedbackWithPickedImagesUpToThree() {
        val feed = feed(settings())
        val rv = feed.findViewById<RecyclerView>(R.id.rcv_images_feed)
        // Four images are picked through the add tile at adapter position 0, yet the list keeps
        // three items, and three ids reach the server below, so the form stops at three.
        pick(feed, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.image), 4)
        assertEquals(3, rv.adapter!!.itemCount)
        submit(feed, "接单提醒声音太小")
        // The loading dialog is already up right after the tap, before the server's answer has
        // been awaited.
        assertNotNull(feed.supportFragmentManager.findFragmentByTag("loading"))
        // 反馈成功 is also the message the server's feedback handler returns on success; once it is
        // shown, the screen finishes.
        waitFor("the feedback sent") { toast() == "反馈成功" }
        assertTrue(feed.isFinishing)
        val sent = synchronized(server.store) { server.store.feedbacks.last() }
        assertEquals("接单提醒声音太小", sent.content)
        // Each of the three ids had to name a stored image, since the server refuses an unknown id
        // with 图片不存在.
        assertEquals(3, sent.imageIds.size)
    }

    @Test
    fun feedbackTextOnlyEmptyAndAfterTheSessionEnded() {
        val setting = settings()
        val feed = feed(setting)
        submit(feed, "")
        // 请输入反馈内容 is also what the server answers for a blank content field, so this check holds
        // whether the screen or the server refuses the empty text.
        waitFor("the refusal") { toast() == "请输入反馈内容" }
        submit(feed, "希望增加夜间模式")
        waitFor("the feedback sent") { toast() == "反馈成功" }
        val sent = synchronized(server.store) { server.store.feedbacks.last() }
        assertEquals("希望增加夜间模式", sent.content)
        // No image was picked, so the image_id field is empty or absent, and the server's split
        // skips the blank part and stores no ids.
        assertTrue(sent.imageIds.isEmpty())
        // Clearing every token ends the session on the server. Later requests find no worker for
        // their token and get code -200 with 请先登录.
        synchronized(server.store) { server.store.tokens.clear() }
        submit(feed(setting), "再提一条")
        // The -200 answer to this second feedback is expected to send the app to the login screen.
        follow(LoginActivity::class.java)
    }
}
