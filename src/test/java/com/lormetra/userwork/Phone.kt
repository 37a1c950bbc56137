package com.lormetra.userwork

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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
    }

    @Before
    fun phoneOn() {
        // stale sessions of earlier tests (the cookie jar outlives a test) are no longer valid
        synchronized(server.store) { server.store.tokens.clear() }
        // utilcode keeps its SharedPreferences in a static cache that outlives a test: a fresh install
        SPUtils.getInstance().clear()
    }

    @After
    fun phoneOff() {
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
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The texts of the visible views of a screen, as a person reads them. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
