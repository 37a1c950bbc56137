/*
 * Drives the home tab for a registered worker: the dashboard's counts, the update offer and its
 * download, the banners, the shortcuts with and without a login, and the lists those shortcuts
 * open. Screens that start other activities are checked through Robolectric's queue of started
 * intents, which started() polls. Lists are laid out by hand on a tall surface and only children
 * with a tv_state view are counted as rows, so the load-more footer is not counted. Extra waiting
 * orders are added to the server's store under its lock before logging in.
 */
package com.lormetra.userwork.home

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.advice.AdviceActivity
import com.lormetra.userwork.ui.activity.apply.ApplyPayActivity
import com.lormetra.userwork.ui.activity.appraise.MyAppraiseActivity
import com.lormetra.userwork.ui.activity.home.AppointmentActivity
import com.lormetra.userwork.ui.activity.home.HistoryActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.web.WebActivity
import backend.Store
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home tab: dashboard, banners, update offer, its shortcuts and the lists they open. */
class HomeTest : Phone() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun worker(): String = register()

    /**
     * Finds the home fragment by its "home" tag; !! throws if that fragment is not attached.
     */
    private fun home(main: MainActivity): View = main.supportFragmentManager.findFragmentByTag("home")!!.requireView()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The rows of a list, laid out as on a tall screen (which also shows the load-more footer). */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        // Only order rows have tv_state, so this filter drops the footer and any other non-order
        // child.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_state) != null }
    }

    /**
     * Each nextStartedActivity call takes the next intent off Robolectric's queue, so calls made
     * one after another see intents in the order they were started.
     */
    private fun started(): Intent {
        var intent: Intent? = null
        waitFor("a started screen") { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun dashboardShowsCountsBannersAndOffersTheUpdate() {
        // A versionName of 0.9.0 for the installed package makes the server's version 1.0.0 newer,
        // so the home screen offers the update.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9.0"
        val main = logIn(worker())
        val home = home(main)
        // The worker's seeded orders give 3 awaiting appointment and 2 awaiting contact.
        waitFor("the counts") { text(home, R.id.tv_appointment_num) == "3" }
        assertEquals("2", text(home, R.id.tv_connect_num))

        val fragment = main.supportFragmentManager.findFragmentByTag("home")!!
        // The update dialog is a child of the home fragment, so it is looked for in that
        // fragment's child fragment manager.
        waitFor("the update offer") { fragment.childFragmentManager.findFragmentByTag("update") != null }
        val update = (fragment.childFragmentManager.findFragmentByTag("update") as DialogFragment).requireView()
        assertTrue(texts(update).toString(), texts(update).any { it.contains("1.0.0") })
        // Confirming starts the download, and a notification appears once it ends.
        update.findViewById<View>(R.id.widget_tv_confirm).performClick()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("the download's end") { notifications.allNotifications.isNotEmpty() }

        val banner = home.findViewById<Banner<*, *>>(R.id.banner)
        waitFor("the banners") { banner.realCount == 2 }
        // ViewPager2's first child is its inner RecyclerView, which holds the banner pages as view
        // holders.
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView
        pager.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        val web = started()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // Either banner address is accepted, since which page is current depends on where the
        // banner's rotation is.
        assertTrue(web.getStringExtra("url") in listOf("https://www.example.com/activity/spring", "https://www.example.com/activity/guide"))
    }

    @Test
    fun shortcutsOpenTheirScreensOnlyWhenLoggedIn() {
        // Opening MainActivity with no login starts LoginActivity, and tapping a shortcut as a
        // guest starts it again.
        MainActivity.start()
        val guest = home(follow(MainActivity::class.java))
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        guest.findViewById<View>(R.id.ll_appointment).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)

        val home = home(logIn(worker()))
        // Each click is followed by one started(), which takes that click's own intent off the
        // queue, so every pair is checked against the right screen.
        mapOf(R.id.tv_year_pay to ApplyPayActivity::class.java, R.id.tv_appraise to MyAppraiseActivity::class.java,
            R.id.tv_recommend_oneself to AdviceActivity::class.java).forEach { (button, screen) ->
            home.findViewById<View>(button).performClick()
            assertEquals(screen.name, started().component!!.className)
        }
    }

    @Test
    fun awaitingAppointmentPagesAndAwaitingContactDials() {
        // Adds nine more orders awaiting appointment, copied from the worker's first one with
        // status 1. The ids are 100000 + worker id × 100 + 0..8, so worker 7 gets 100700 to
        // 100708; with the three seeded ones there are 12.
        val mobile = worker()
        synchronized(server.store) {
            val w = server.store.workerByMobile(mobile)
            val first = server.store.workerOrders.first { it.workerId == w.id && it.status == 1 }
            repeat(9) {
                server.store.workerOrders.add(Store.WorkerOrder().apply {
                    id = 100000 + w.id * 100 + it; workerId = w.id; order = first.order; status = 1
                    expireTime = first.expireTime; updatedAt = first.updatedAt
                })
            }
        }
        val main = logIn(mobile)
        home(main).findViewById<View>(R.id.ll_appointment).performClick()
        val waiting = follow(AppointmentActivity::class.java)
        assertEquals(app.getString(R.string.title_order_wait), text(waiting.window.decorView, R.id.tv_page_title))
        val rv = waiting.findViewById<RecyclerView>(R.id.rv)
        // The first answer fills at least 10 rows, and laying the list out tall lets it load the
        // rest until all 12 are shown.
        waitFor("the first page") { rv.adapter!!.itemCount >= 10 }
        waitFor("the second page") { rows(rv).size == 12 }
        assertTrue(rows(rv).all { texts(it).contains("去报价") })

        home(main).findViewById<View>(R.id.ll_connect).performClick()
        val contact = follow(AppointmentActivity::class.java)
        val list = contact.findViewById<RecyclerView>(R.id.rv)
        waitFor("the orders awaiting contact") { rows(list).size == 2 }
        assertTrue(texts(rows(list)[0]).toString(), texts(rows(list)[0]).contains("雇主信息 李女士"))
        // With CALL_PHONE granted the dial button may start either ACTION_CALL or ACTION_DIAL, so
        // both actions are accepted below.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        rows(list)[0].findViewById<View>(R.id.tv_btn).performClick()
        val dial = started()
        assertTrue(dial.action == Intent.ACTION_DIAL || dial.action == Intent.ACTION_CALL)
        assertEquals("tel:13900000002", dial.data.toString())
    }

    @Test
    fun historyListsTheOrdersQuotedOrReviewedInThreeDays() {
        // The history screen lists four orders: the quoted one first, then three finished ones.
        val main = logIn(worker())
        home(main).findViewById<View>(R.id.tv_old_order).performClick()
        val history = follow(HistoryActivity::class.java)
        val rv = history.findViewById<RecyclerView>(R.id.rv)
        waitFor("the history") { rv.adapter!!.itemCount >= 4 }
        val rows = rows(rv).map { texts(it) }
        assertEquals(rows.toString(), 4, rows.size)
        // For each row this picks the first text that is a state label, keeping the order of the
        // rows.
        assertEquals(listOf("已报价", "已完成", "已完成", "已完成"), rows.map { r -> r.first { it == "已报价" || it == "已完成" } })
        assertTrue(rows[0].toString(), rows[0].contains("雇主地址：上海市浦东新区世纪大道 1 号"))
        assertTrue(texts(history).contains("该列表只显示3天内已报价的订单"))
    }
}
