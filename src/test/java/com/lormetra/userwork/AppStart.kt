package com.lormetra.userwork

import android.app.Activity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.splash.SplashActivity
import com.lormetra.userwork.ui.activity.splash.SplashActivity2
import kotlinx.android.synthetic.main.activity_splash.*
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The README's start command (not a test: surefire runs it only when named): the backend replacement,
 * then the app from its launcher through the guide to the main screen, printing what each screen shows.
 */
class AppStart : Phone() {

    private fun show(activity: Activity, note: String = "") {
        println("== ${activity.javaClass.simpleName} $note\n   " + texts(activity).joinToString(" | "))
    }

    @Test
    fun start() {
        println("backend replacement on http://127.0.0.1:${server.port}")
        Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val splash = follow(SplashActivity::class.java)
        show(splash, "(guide page 1 of ${splash.vp.adapter?.count})")
        splash.vp.currentItem = 1
        show(splash, "(guide page 2)")
        splash.tv_btn.performClick()
        val main = follow(MainActivity::class.java)
        idle()
        show(main, "(home tab)")
        show(follow(LoginActivity::class.java), "(the home tab's dashboard call answered -200: not logged in)")
    }
}
