/*
 * Tests paying the membership fee and ad positions: each test registers and logs in a worker,
 * opens ApplyPayActivity from the home tab, picks a term and method, and checks the pay orders the
 * backend's store recorded. Every pay tap ends in the 支付失败 toast, so the checks are on the
 * recorded orders, not on membership. Store reads go through synchronized blocks on server.store,
 * since server threads write it.
 */
package com.lormetra.userwork.apply

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Store
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.advice.AdviceActivity
import com.lormetra.userwork.ui.activity.advice.SelectCasesActivity
import com.lormetra.userwork.ui.activity.apply.ApplyPayActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Membership fee and ad positions, paid through the payment stand-ins, which never pay. */
class ApplyPayTest : Phone() {

    /**
     * Idles after the click so the tap's posted work has run.
     */
    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun worker(mobile: String): Store.Worker = synchronized(server.store) { server.store.workerByMobile(mobile) }

    /**
     * The server is shared by all tests, so orders are filtered by this worker's id to leave out
     * other tests' workers.
     */
    private fun orders(mobile: String) = synchronized(server.store) {
        server.store.payOrders.values.filter { it.workerId == worker(mobile).id }.toList()
    }

    /**
     * A RecyclerView creates row views only during layout, so it is measured and laid out at
     * 1080×6000 pixels, tall enough for every row, before its children are read.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Opens the ad positions from the home tab and taps the card at [position]. */
    private fun adPosition(main: MainActivity, position: Int): ApplyPayActivity {
        tap(main, R.id.tv_recommend_oneself)
        val advice = follow(AdviceActivity::class.java)
        val rv = advice.findViewById<RecyclerView>(R.id.rv)
        // The list is ready once the adapter holds the 4 positions; rows 1 and 3 are checked for
        // their term prices.
        waitFor("the ad positions") { rv.adapter!!.itemCount == 4 }
        assertTrue(texts(rows(rv)[1]).contains("100.00/月 270.00/季 500.00/半年 900.00元/年"))
        assertTrue(texts(rows(rv)[3]).contains("40.00/月 108.00/季 200.00/半年 360.00元/年"))
        rows(rv)[position].performClick()
        return follow(ApplyPayActivity::class.java)
    }

    @Test
    fun payTheMembershipFee() {
        val mobile = register()
        // The expiry is read before paying, to show afterwards that an unpaid order leaves it
        // unchanged.
        val expiry = worker(mobile).expireTime
        val main = logIn(mobile)
        tap(main, R.id.tv_year_pay)
        val pay = follow(ApplyPayActivity::class.java)
        assertEquals("加入会员", text(pay, R.id.tv_page_title))
        // The fee ways load from the backend; the year option showing 280.00 marks them loaded.
        waitFor("the fee ways") { text(pay, R.id.rb_year).contains("280.00") }
        tap(pay, R.id.rb_year)
        assertTrue(text(pay, R.id.tv_pay_money).contains("280.00"))
        tap(pay, R.id.tv_pay)
        // This toast is there right after the idled tap, with no wait for a network answer.
        assertEquals("请确认会员开通协议", toast())
        tap(pay, R.id.cb_agreement)
        tap(pay, R.id.tv_pay)
        waitFor("the payment answer") { toast() == "支付失败" }
        // The year order is recorded at 280.00 although payment failed.
        assertEquals("280.00", orders(mobile).single().money.toPlainString())
        // Switching to rb_wx and the monthly term makes a second order, of 30.00.
        tap(pay, R.id.rb_wx)
        tap(pay, R.id.rb_month)
        tap(pay, R.id.tv_pay)
        waitFor("the second order") { orders(mobile).size == 2 }
        // The extra idle lets the second answer reach the screen before the checks.
        idle()
        assertEquals("30.00", orders(mobile)[1].money.toPlainString())
        assertTrue(orders(mobile).none { it.paid })
        assertEquals(expiry, worker(mobile).expireTime)
    }

    @Test
    fun buyAnAdPosition() {
        val mobile = register()
        val pay = adPosition(logIn(mobile), 2)
        // Card 2 has no case row; its 50.00 becomes 135.00 once rb_month_three is chosen.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.ll_select_cases).visibility)
        assertTrue(text(pay, R.id.tv_pay_money).contains("50.00"))
        tap(pay, R.id.rb_month_three)
        assertTrue(text(pay, R.id.tv_pay_money).contains("135.00"))
        tap(pay, R.id.cb_agreement)
        tap(pay, R.id.tv_pay)
        waitFor("the payment answer") { toast() == "支付失败" }
        val order = orders(mobile).single()
        assertEquals("ad", order.kind)
        assertEquals("135.00", order.money.toPlainString())
        assertTrue(!order.paid)
    }

    @Test
    fun buyAnAdPositionForAChosenCase() {
        // A type 4 worker; the case goes straight into the store with id 5000 plus the worker id,
        // so different workers' cases get different ids.
        val mobile = register(4)
        val case = synchronized(server.store) {
            Store.Case().also {
                it.id = 5000 + worker(mobile).id; it.workerId = worker(mobile).id; it.title = "展厅样板"
                it.description = "88.00"; it.imageIds = mutableListOf(1); server.store.cases.add(it)
            }
        }
        val pay = adPosition(logIn(mobile), 1)
        // Card 1 shows the case row, and paying without a case is refused at once.
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.ll_select_cases).visibility)
        tap(pay, R.id.cb_agreement)
        tap(pay, R.id.tv_pay)
        assertEquals("请确认案例", toast())

        tap(pay, R.id.ll_select_cases)
        // The case picker is built by hand from the started intent, not with follow, so its result
        // can be handed back to this pay screen.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val select = Robolectric.buildActivity(SelectCasesActivity::class.java, started).setup().get()
        val rv = select.findViewById<RecyclerView>(R.id.rv)
        waitFor("the listed cases") { rv.adapter!!.itemCount >= 1 && texts(rows(rv)[0]).contains("展厅样板") }
        // Confirming with no row chosen is refused; after row 0 is chosen, the confirm finishes
        // the picker.
        tap(select, R.id.tv_title_right)
        assertEquals("请选择案例", toast())
        rows(rv)[0].performClick()
        tap(select, R.id.tv_title_right)
        assertTrue(select.isFinishing)
        // receiveResult passes the picker's result code and intent to the pay screen, which then
        // shows the chosen case id.
        shadowOf(pay).receiveResult(started, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("${case.id}", text(pay, R.id.tv_case_id))
        tap(pay, R.id.tv_pay)
        waitFor("the payment answer") { toast() == "支付失败" }
        assertTrue(orders(mobile).single().detail.endsWith("案例${case.id}"))

        // With the case frozen the server refuses, and the order count stays at 1.
        synchronized(server.store) { case.frozenStatus = 1 }
        tap(pay, R.id.tv_pay)
        waitFor("the server's refusal") { toast() == "案例不存在或未上架" }
        assertEquals(1, orders(mobile).size)
    }

    @Test
    fun anEndedSessionSendsToLogIn() {
        val main = logIn(register())
        // Clearing the tokens ends the session on the server; the pay screen's first call then
        // sends the worker to login.
        synchronized(server.store) { server.store.tokens.clear() }
        tap(main, R.id.tv_year_pay)
        follow(ApplyPayActivity::class.java)
        follow(LoginActivity::class.java)
    }
}
