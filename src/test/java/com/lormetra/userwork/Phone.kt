package com.lormetra.userwork

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.widget.picker.ImageSelectActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The phone for the app's tests: the backend replacement runs in this JVM (the app's API base URL is
 * pointed at it before the app's network classes load), and screens are opened the way the app opens
 * them, by following the intents its own code starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class Phone {
    companion object {
        val server: BackendServer by lazy {
            BackendServer.start(0).also { System.setProperty("userwork.api", "http://127.0.0.1:${it.port}") }
        }
        private var mobiles = 0
    }

    @Before
    fun phoneOn() {
        // stale sessions of earlier tests (the cookie jar outlives a test) are no longer valid
        synchronized(server.store) { server.store.tokens.clear() }
        // utilcode keeps its SharedPreferences in a static cache that outlives a test: a fresh install
        SPUtils.getInstance().clear()
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun phoneOff() {
        // screens of this test end, so their subscriptions on the app's RxBus don't outlive it
        opened.asReversed().forEach { it.pause().stop().destroy() }
        ARouter.getInstance().destroy()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Opens the next screen the app started, and returns it. */
    fun <T : Activity> follow(expected: Class<T>): T {
        var intent: Intent? = null
        waitFor("a started ${expected.simpleName}") {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        assertEquals(expected.name, intent!!.component!!.className)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(expected, intent).setup().also { opened += it }.get()
    }

    /** Recreates [activity] as a rotation does, and returns the new screen. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T = opened.first { it.get() === activity }.recreate().get() as T

    /** The latest toast's text (utilcode's toasts carry it in their own view). */
    fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()

    /** A new mobile number for a new worker. */
    fun newMobile(): String = "139%04d%04d".format(server.port % 10000, ++mobiles)

    /** A form POST to the backend replacement, as the worker's phone would send it. */
    fun post(path: String, vararg fields: Pair<String, String>): String {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url("http://127.0.0.1:${server.port}$path").post(body).build()
        return OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
    }

    /** Registers a worker of [type] with the backend (code from its SMS log) and returns the mobile. */
    fun register(type: Int = 1, password: String = "abc123"): String {
        val mobile = newMobile()
        post("/api/v1/code/send", "mobile" to mobile, "type" to "3")
        val avatar = synchronized(server.store) { server.store.images.keys.first() }
        val category = mapOf(1 to "10010", 2 to "10020", 3 to "10030", 4 to "10050", 5 to "10040")[type]!!
        val answer = post("/api/v1/auth/worker_register", "mobile" to mobile, "password" to password,
            "realname" to "王师傅", "gender" to "0", "age" to "35", "avatar" to "$avatar",
            "service_address" to "330106", "service_category" to category, "type" to "$type",
            "code" to server.store.lastCode(mobile))
        assertTrue(answer, answer.contains("\"code\":0"))
        return mobile
    }

    /** Logs [mobile] in through the app's login screen and returns the main screen it opens. */
    fun logIn(mobile: String, password: String = "abc123"): MainActivity {
        LoginActivity.start()
        val login = follow(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText(mobile)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<View>(R.id.sure).performClick()
        return follow(MainActivity::class.java)
    }

    /** Taps [button], which opens the image picker, and answers it with [count] pictures, as the picker hands Uris back. */
    fun pick(activity: Activity, button: View, count: Int = 1) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
        button.performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageSelectActivity::class.java.name, request.intent.component!!.className)
        assertEquals(request.intent, shadowOf(app).nextStartedActivity)
        val pictures = ArrayList((1..count).map { i ->
            val file = File.createTempFile("photo$i", ".png")
            ImageIO.write(BufferedImage(64 + i, 48, BufferedImage.TYPE_INT_RGB), "png", file)
            Uri.fromFile(file)
        })
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(ImageSelectActivity.EXTRA_RESULT, pictures))
        idle()
    }

    /** The view of the dialog shown under [tag], once it shows. */
    fun dialog(activity: FragmentActivity, tag: String): View {
        var found: DialogFragment? = null
        waitFor("dialog $tag") {
            found = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
            found?.view != null
        }
        return found!!.requireView()
    }

    fun clickRow(list: View, index: Int = 0) {
        idle()
        (list as RecyclerView).getChildAt(index).performClick()
        idle()
    }

    /** The texts of the visible views of a screen, as a person reads them. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
