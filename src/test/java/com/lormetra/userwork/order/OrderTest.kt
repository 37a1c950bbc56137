/*
 * Drives the orders tab and the screens it opens for a registered worker whose seeded orders are
 * reached by their order ids (901, 902, 903, 907): the lists per state, the detail, quoting with
 * real-name verification first, refusals for an expired membership, revealing and dialling the
 * customer's phone, the customer's review, and the order-process screen. list() opens a tab and
 * waits for its page fragment, whose "type" argument is the tab index plus one. Rows are counted
 * after a tall manual layout, and only children with a tv_state view count. The store is changed
 * under its lock between steps to move orders between states or to void the session.
 */
package com.lormetra.userwork.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.order.OrderInfoActivity
import com.lormetra.userwork.ui.activity.order.appraise.AppraiseActivity
import com.lormetra.userwork.ui.activity.order.price.OrderPriceActivity
import com.lormetra.userwork.ui.activity.order.process.OrderProcessActivity
import com.lormetra.userwork.ui.activity.sure.EditInfoActivity
import com.lormetra.userwork.utils.rx.BackEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The orders tab: lists by state, detail, quote, real-name verification, the customer's phone and review. */
class OrderTest : Phone() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun worker(): String = register()

    /** The list of the orders tab's page [tab] (0 待预约, 1 已报价, 2 待沟通, 3 已完成), as the user opens it. */
    private fun list(main: MainActivity, tab: Int): RecyclerView {
        main.findViewById<View>(R.id.rb_order).performClick()
        idle()
        val orders = main.supportFragmentManager.findFragmentByTag("order")!!
        orders.requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(tab).performClick()
        var page: Fragment? = null
        waitFor("the orders page $tab") {
            // Tab 0 is matched by type 1, tab 3 by type 4; the page counts as ready once its view
            // exists.
            page = orders.childFragmentManager.fragments.firstOrNull { it.arguments?.getInt("type") == tab + 1 }
            page?.view != null
        }
        return page!!.requireView().findViewById(R.id.rv)
    }

    private fun layOut(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun rows(rv: RecyclerView) = layOut(rv).filter { it.findViewById<View>(R.id.tv_state) != null }

    private fun rowsOf(rv: RecyclerView, count: Int): List<View> {
        waitFor("$count orders") { rows(rv).size == count }
        return rows(rv)
    }

    private fun started(): Intent {
        var intent: Intent? = null
        waitFor("a started screen") { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    private fun order(mobile: String, seeded: Int): Store.WorkerOrder = synchronized(server.store) {
        val w = server.store.workerByMobile(mobile)
        server.store.workerOrders.first { it.workerId == w.id && it.order.id == seeded }
    }

    private fun paid(mobile: String) = synchronized(server.store) {
        // Membership expiry is kept in seconds, so this is now plus 30 days: with now at
        // 1,700,000,000 s it becomes 1,702,592,000.
        server.store.workerByMobile(mobile).expireTime = System.currentTimeMillis() / 1000 + 30 * 86400
    }

    /**
     * The call dialog must contain "呼叫用户" before its confirm button is pressed; !! throws if no
     * dialog with the tag was found.
     */
    private fun confirm(dialog: DialogFragment?) {
        assertTrue(texts(dialog!!.requireView()).contains("呼叫用户"))
        dialog.requireView().findViewById<View>(R.id.widget_tv_confirm).performClick()
    }

    private fun assertDialed(number: String) {
        val dial = started()
        assertTrue(dial.action, dial.action == Intent.ACTION_DIAL || dial.action == Intent.ACTION_CALL)
        assertEquals("tel:$number", dial.data.toString())
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun ordersTabListsEachStateAndATapOpensTheDetail() {
        val mobile = worker()
        // Setting order 902's expiry a minute in the past ends its quote time, so its row shows
        // "报价已结束!" instead of a quote button.
        synchronized(server.store) { order(mobile, 902).expireTime = System.currentTimeMillis() / 1000 - 60 }
        val main = logIn(mobile)
        // The four tabs hold 3, 2, 2 and 6 orders in turn, and each is opened so that all four
        // pages exist.
        listOf(3, 2, 2, 6).forEachIndexed { tab, count -> rowsOf(list(main, tab), count) }
        val waiting = rowsOf(list(main, 0), 3)
        assertTrue(texts(waiting[0]).containsAll(listOf("订单类别 水电安装", "雇主信息 张先生", "待预约", "去报价")))
        assertEquals(listOf("报价已结束!"), texts(waiting[1]).filter { it.startsWith("报价") || it == "去报价" })
        waiting[0].performClick()
        val detail = follow(OrderInfoActivity::class.java)
        waitFor("the detail") { text(detail, R.id.tv_service_ask) == "新房卫生间和厨房水电安装" }
        assertTrue(texts(detail).toString(), texts(detail).containsAll(listOf("待预约客户", "订单类别 水电安装",
            "下单用户：张先生", "杭州市西湖区文三路 100 号", "去报价")))

        // the row of the order whose quote time is over has no button; given to the next order, it shows it again
        synchronized(server.store) { order(mobile, 902).status = 2 }
        // Posting BackEvent on the RxBus makes the list reload, and with order 902 now quoted the
        // waiting tab has two rows, both with the quote button.
        RxBus.getInstance().post(BackEvent())
        assertTrue(rowsOf(list(main, 0), 2).all { texts(it).contains("去报价") })
    }

    @Test
    fun quoteAfterRealNameVerification() {
        val mobile = worker()
        paid(mobile)
        val main = logIn(mobile)
        rowsOf(list(main, 0), 3)[0].findViewById<View>(R.id.tv_btn).performClick()
        val verify = follow(EditInfoActivity::class.java)
        // Verification checks, in order: the ID number, the face-side photo and the hand-held
        // photo. Each photo shows "上传成功" once its upload is done.
        verify.findViewById<View>(R.id.sure).performClick()
        assertEquals("请输入身份证号", toast())
        verify.findViewById<EditText>(R.id.et_id).setText("330106199001011234")
        verify.findViewById<View>(R.id.sure).performClick()
        assertEquals("请上传身份证人面像", toast())
        pick(verify, verify.findViewById(R.id.cl_id_image))
        waitFor("the ID photo's upload") { text(verify, R.id.tv_id_image) == "上传成功" }
        verify.findViewById<View>(R.id.sure).performClick()
        assertEquals("请上传手持身份证", toast())
        pick(verify, verify.findViewById(R.id.cl_id_picture))
        waitFor("the hand-held photo's upload") { text(verify, R.id.tv_id_picture) == "上传成功" }
        verify.findViewById<View>(R.id.sure).performClick()

        val price = follow(OrderPriceActivity::class.java)
        assertEquals("添加成功", toast())
        assertTrue(synchronized(server.store) { server.store.workerByMobile(mobile).realnameComplete() })
        // With both fields empty, the message reported first is for the explanation.
        price.findViewById<View>(R.id.tv_btn).performClick()
        assertEquals("请输入报价解释", toast())
        price.findViewById<EditText>(R.id.et_price).setText("350")
        price.findViewById<EditText>(R.id.et_content).setText("含材料和人工")
        price.findViewById<View>(R.id.tv_btn).performClick()
        waitFor("the quote") { toast() == "报价成功，请等待客户预约" }
        // The quote moves order 901 to status 2, and the price 350 is stored as "350.00".
        order(mobile, 901).let { assertEquals(2, it.status); assertEquals("350.00", it.serviceAllMoney) }
        assertTrue(rowsOf(list(main, 1), 3).any { texts(it).contains("订单类别 水电安装") })

        // verified now: the next quote goes straight to the price; the last order quoted empties the tab
        synchronized(server.store) { order(mobile, 903).status = 2 }
        val waiting = list(main, 0)
        rowsOf(waiting, 2)[0].findViewById<View>(R.id.tv_btn).performClick()
        val next = follow(OrderPriceActivity::class.java)
        next.findViewById<EditText>(R.id.et_price).setText("2000")
        next.findViewById<EditText>(R.id.et_content).setText("含辅料")
        next.findViewById<View>(R.id.tv_btn).performClick()
        waitFor("the empty tab") { rows(waiting).isEmpty() }
        // With no rows left, the list's only text is the empty view's "暂无数据".
        assertEquals(listOf("暂无数据"), texts(waiting))
    }

    @Test
    fun expiredWorkerIsRefusedTheQuote() {
        // A worker who has not paid is refused the quote, with one message on the list and another
        // on the detail.
        val main = logIn(worker())
        rowsOf(list(main, 0), 3)[0].findViewById<View>(R.id.tv_btn).performClick()
        waitFor("the refusal") { toast() == "您的会员已到期，请续费继续体验" }
        rows(list(main, 0))[1].performClick()
        val detail = follow(OrderInfoActivity::class.java)
        detail.findViewById<View>(R.id.tv_btn).performClick()
        waitFor("the refusal on the detail") { toast() == "会员已到期，请缴纳年费" }
    }

    @Test
    fun revealTheCustomersPhoneAndCall() {
        val mobile = worker()
        val main = logIn(mobile)
        // Granting CALL_PHONE lets the app dial, so assertDialed accepts either ACTION_CALL or
        // ACTION_DIAL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        rowsOf(list(main, 2), 2)[0].findViewById<View>(R.id.tv_btn).performClick()
        idle()
        confirm(main.supportFragmentManager.findFragmentByTag("info") as DialogFragment?)
        assertDialed("13900000002")

        // The call reloads the list; a load-more answer that lands during that reload empties it
        // until the reload's own answer arrives, so wait for the rows again.
        rowsOf(list(main, 2), 2)[1].performClick()
        val detail = follow(OrderInfoActivity::class.java)
        assertTrue(texts(detail).containsAll(listOf("待沟通", "立即联系")))
        detail.findViewById<View>(R.id.tv_btn).performClick()
        idle()
        confirm(detail.supportFragmentManager.findFragmentByTag("info") as DialogFragment?)
        assertDialed("13900000003")

        // Status 4 moves order 907 out of the state in which the customer's phone may be shown, so
        // the server refuses it.
        synchronized(server.store) { order(mobile, 907).status = 4 }
        detail.findViewById<View>(R.id.tv_btn).performClick()
        idle()
        confirm(detail.supportFragmentManager.findFragmentByTag("info") as DialogFragment?)
        waitFor("the refusal") { toast() == "当前订单不能查看客户电话" }

        // With the tokens cleared the next request fails its session, and the app starts
        // LoginActivity.
        synchronized(server.store) { server.store.tokens.clear() }
        detail.findViewById<View>(R.id.tv_btn).performClick()
        idle()
        confirm(detail.supportFragmentManager.findFragmentByTag("info") as DialogFragment?)
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun customersReviewOfAFinishedOrder() {
        val main = logIn(worker())
        val done = rowsOf(list(main, 3), 6)
        // The third finished order has a review; the first has none and shows "暂无评价".
        assertTrue(texts(done[2]).containsAll(listOf("已完成", "查看评价")))
        done[2].findViewById<View>(R.id.tv_btn).performClick()
        val review = follow(AppraiseActivity::class.java)
        waitFor("the review") { text(review, R.id.tv_content) == "师傅很准时，活儿干得漂亮" }
        assertTrue(texts(review).containsAll(listOf("准时", "专业", "态度好")))
        val pictures = (review.findViewById<RecyclerView>(R.id.rv_image).adapter as BaseQuickAdapter<*, *>).data
        assertEquals(2, pictures.size)
        // Review pictures are given as addresses under the test server's uploads path.
        assertTrue(pictures.toString(), pictures.all { "$it".startsWith("http://127.0.0.1:${server.port}/uploads/") })

        done[0].findViewById<View>(R.id.tv_btn).performClick()
        val none = follow(AppraiseActivity::class.java)
        waitFor("no review") { text(none, R.id.tv_content) == "暂无评价" }
    }

    @Test
    fun orderProcessShowsItsSteps() {
        logIn(worker())
        // Opens the process screen by its ARouter path, which shows 10 steps, each with the text
        // "待师傅预约上门时间".
        ARouter.getInstance().build("/order/OrderProcessActivity").navigation()
        val process = follow(OrderProcessActivity::class.java)
        val steps = process.findViewById<RecyclerView>(R.id.rv)
        assertEquals(10, steps.adapter!!.itemCount)
        assertTrue(layOut(steps).all { texts(it).contains("待师傅预约上门时间") })
    }
}
