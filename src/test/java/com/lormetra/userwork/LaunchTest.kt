package com.lormetra.userwork

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.splash.SplashActivity
import com.lormetra.userwork.ui.activity.splash.SplashActivity2
import kotlinx.android.synthetic.main.activity_splash.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The start: launcher, guide on the first run, main screen, whose home tab asks the backend. */
class LaunchTest : Phone() {

    @Test
    fun firstRunShowsTheGuideThenTheMainScreen() {
        Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val splash = follow(SplashActivity::class.java)
        assertTrue(splash.vp.adapter!!.count >= 2)
        assertEquals(View.GONE, splash.tv_btn.visibility)
        splash.vp.currentItem = 1
        assertEquals(View.VISIBLE, splash.tv_btn.visibility)
        splash.tv_btn.performClick()
        follow(MainActivity::class.java)
        // not logged in, the dashboard call answers -200 and the code opens the login screen
        follow(LoginActivity::class.java)
    }

    @Test
    fun laterRunGoesStraightToTheMainScreen() {
        SPUtils.getInstance().put("isFirst", false)
        Robolectric.buildActivity(SplashActivity2::class.java).setup()
        follow(SplashActivity::class.java)
        follow(MainActivity::class.java)
    }
}
