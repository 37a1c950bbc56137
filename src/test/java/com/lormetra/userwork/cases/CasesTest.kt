/*
 * Drives the cases tab of MainActivity for a registered, logged-in worker against the test server,
 * whose store is edited directly under its lock to seed cases and read back to check results. Each
 * case's frozenStatus decides its pager tab: 0 is the listed tab at index 0, 1 the frozen tab at
 * index 1 and 2 the taken-down tab at index 2, as the seeded cases show. Each test clicks through
 * the UI, runs the main looper with idle() or waitFor so the server's answers are handled, then
 * compares the screen and the store. Manage mode, which the tv_manage button toggles, is where the
 * per-page take-down, relist, select-all and delete controls appear.
 */
package com.lormetra.userwork.cases

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import backend.Store
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.cases.AddCasesActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.adapter.CasesAdapter
import com.lormetra.userwork.ui.fragment.cases.CasesFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test

class CasesTest : Phone() {

    /**
     * Clicking the rb_cases button and then running the looper lets the fragment transaction
     * commit, so the lookup by the "cases" tag finds the fragment.
     */
    private fun casesTab(main: MainActivity): CasesFragment {
        main.findViewById<View>(R.id.rb_cases).performClick()
        idle()
        return main.supportFragmentManager.findFragmentByTag("cases") as CasesFragment
    }

    /**
     * Moving the pager and running the looper creates the page and starts its first load before
     * the page is returned.
     */
    private fun page(cases: CasesFragment, index: Int): Fragment {
        cases.requireView().findViewById<ViewPager>(R.id.vp).currentItem = index
        idle()
        return at(cases, index)
    }

    /**
     * Reads a page from the adapter without moving the pager, so a neighbouring page can be
     * checked while another page is selected, as the frozen tab is while index 2 is shown.
     */
    private fun at(cases: CasesFragment, index: Int): Fragment =
        (cases.requireView().findViewById<ViewPager>(R.id.vp).adapter as FragmentStatePagerItemAdapter).getPage(index)

    /** The grid's texts, once no reload of the page is under way. */
    private fun shown(page: Fragment): List<String>? =
        if (page.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) null
        else texts(page.requireView().findViewById<RecyclerView>(R.id.rv))

    /** The add-picture tile, the last of the add screen's images. */
    private fun addTile(add: AddCasesActivity): View {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
        // below throws if the image grid has not been laid out yet.
        val rv = add.findViewById<RecyclerView>(R.id.rv_image)
        return rv.findViewHolderForAdapterPosition(rv.adapter!!.itemCount - 1)!!.itemView.findViewById(R.id.image)
    }

    /**
     * Runs under the store's lock so the server cannot read the case list while it changes. The
     * new id is one past the largest id but never below 1000: with no cases it is max(1000, 0 + 1)
     * = 1000, and with 1003 the largest it is 1004. One image id is set, and the description
     * repeats the title.
     */
    private fun addCase(workerId: Int, title: String, status: Int) = synchronized(server.store) {
        server.store.cases.add(Store.Case().also {
            it.id = maxOf(1000, (server.store.cases.maxOfOrNull { c -> c.id } ?: 0) + 1)
            it.workerId = workerId; it.title = title; it.description = title; it.frozenStatus = status
            it.imageIds = mutableListOf(1)
        })
    }

    /** Selects a row; the next click follows with no answer handled between, as a late load resets the selection. */
    private fun tap(page: Fragment, title: String) {
        // Looks only among the rows currently laid out; first throws NoSuchElementException if no
        // row's texts contain the title.
        val rv = page.requireView().findViewById<RecyclerView>(R.id.rv)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { v -> texts(v).any { it.contains(title) } }.performClick()
    }

    /** Runs the main looper a while longer, for a second load of a page still under way. */
    private fun settle() {
        // The loop runs idle() about every 20 ms for 500 ms, about 25 passes, so an answer that
        // comes in during that time is handled before the next assertion.
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    private fun click(page: Fragment, id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun visible(page: Fragment, id: Int) = page.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Gives null once the case has left the store, which is how a deletion is checked.
     */
    private fun status(title: String) = synchronized(server.store) { server.store.cases.firstOrNull { it.title == title }?.frozenStatus }

    private fun workerId(mobile: String) = synchronized(server.store) { server.store.workerByMobile(mobile).id }

    @Test
    fun addACaseWithPickedImages() {
        val main = logIn(register())
        val cases = casesTab(main)
        cases.requireView().findViewById<View>(R.id.iv_add).performClick()
        val add = follow(AddCasesActivity::class.java)
        add.findViewById<EditText>(R.id.et_title_case).setText("卫生间翻新")
        add.findViewById<EditText>(R.id.et_introduction).setText("防水重做，墙砖重贴")
        pick(add, addTile(add), 2)
        add.findViewById<View>(R.id.save_case).performClick()
        idle()
        // The "loading" fragment is there right after the click, before the server's answer has
        // been handled.
        assertNotNull(add.supportFragmentManager.findFragmentByTag("loading"))
        waitFor("the case added") { toast() == "添加成功" }
        // single also proves the save made exactly one case with this title.
        val case = synchronized(server.store) { server.store.cases.single { it.title == "卫生间翻新" } }
        assertEquals("防水重做，墙砖重贴", case.description)
        assertEquals(2, case.imageIds.size)
        // A new case is stored with status 0, which puts it on the listed tab checked below.
        assertEquals(0, case.frozenStatus)
        assertTrue(add.isFinishing)
        val listed = page(cases, 0)
        waitFor("the listed tab showing it") { shown(listed)?.any { it.contains("卫生间翻新") } == true }
    }

    @Test
    fun manageCasesOnEachTab() {
        val mobile = register()
        val id = workerId(mobile)
        addCase(id, "厨房改造", 0); addCase(id, "阳台封窗", 0); addCase(id, "违规案例", 1); addCase(id, "老房翻新", 2)
        val main = logIn(mobile)
        val cases = casesTab(main)
        val manage = cases.requireView().findViewById<TextView>(R.id.tv_manage)
        val listed = page(cases, 0)
        waitFor("the listed cases") { shown(listed)?.any { it.contains("阳台封窗") } == true }
        // Manage mode hides the bottom radio group rg_main and turns the manage button's text into
        // "完成".
        manage.performClick(); idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.rg_main).visibility)
        assertEquals("完成", manage.text.toString())
        assertTrue(visible(listed, R.id.ll_manage) && visible(listed, R.id.cb_down) && !visible(listed, R.id.cb_up))
        tap(listed, "厨房改造")
        click(listed, R.id.cb_down)
        waitFor("taken down") { toast() == "下架成功" }
        assertEquals(2, status("厨房改造"))
        // After the take-down the listed page reloads, and the wait lasts until no row shows the
        // case.
        waitFor("the listed tab without it") { shown(listed)?.none { it.contains("厨房改造") } == true }
        manage.performClick(); idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rg_main).visibility)

        // The taken-down tab now has both the case just taken down and the seeded one with status
        // 2.
        val down = page(cases, 2)
        val tabs = cases.requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout)
        assertTrue("the selected tab is the larger", tabs.getTabAt(2).findViewById<TextView>(R.id.tv_tab_name).textSize >
            tabs.getTabAt(0).findViewById<TextView>(R.id.tv_tab_name).textSize)
        val frozen = at(cases, 1)
        waitFor("the taken-down cases") { shown(down)?.any { it.contains("厨房改造") } == true && shown(down)?.any { it.contains("老房翻新") } == true }
        // Lets any second load of the page finish, so the exact list below also shows that no case
        // appears twice.
        settle()
        assertEquals("each case once", listOf("厨房改造", "老房翻新"), shown(down)?.sorted())
        manage.performClick(); idle()
        assertTrue(visible(down, R.id.ll_manage) && visible(down, R.id.cb_up) && !visible(down, R.id.cb_down))
        // The manage bar shows only on the selected page and not on the frozen page next to it.
        assertFalse(visible(frozen, R.id.ll_manage))
        // Select-all then relist sets both cases back to status 0 in one step.
        click(down, R.id.cb_all_select)
        click(down, R.id.cb_up)
        waitFor("relisted") { toast() == "上架成功" }
        assertEquals(listOf(0, 0), listOf(status("厨房改造"), status("老房翻新")))
        manage.performClick(); idle()

        page(cases, 1)
        waitFor("the frozen case") { shown(frozen)?.any { it.contains("违规案例") } == true }
        settle()
        assertEquals("the case once", listOf("违规案例"), shown(frozen))
        manage.performClick(); idle()
        // The frozen page's manage bar offers neither relist nor take-down, only delete.
        assertTrue(visible(frozen, R.id.ll_manage) && !visible(frozen, R.id.cb_up) && !visible(frozen, R.id.cb_down))
        assertFalse(visible(down, R.id.ll_manage))
        tap(frozen, "违规案例")
        click(frozen, R.id.cb_delete)
        waitFor("deleted") { toast() == "删除成功" }
        assertNull(status("违规案例"))
        waitFor("the frozen tab empty") { shown(frozen)?.none { it.contains("违规案例") } == true }
    }

    @Test
    fun refusedOperationsAndAdds() {
        val mobile = register()
        addCase(workerId(mobile), "待冻结案例", 0)
        val main = logIn(mobile)
        val cases = casesTab(main)
        val listed = page(cases, 0)
        waitFor("the listed case") { shown(listed)?.any { it.contains("待冻结案例") } == true }
        cases.requireView().findViewById<View>(R.id.tv_manage).performClick(); idle()
        tap(listed, "待冻结案例")
        // The case is frozen in the store after it was selected, so the app still shows it as
        // listed and only the server's answer refuses the take-down; its status stays 1.
        synchronized(server.store) { server.store.cases.first { it.title == "待冻结案例" }.frozenStatus = 1 }
        click(listed, R.id.cb_down)
        waitFor("the server's refusal") { toast() == "案例已被冻结，不能上架或下架" }
        assertEquals(1, status("待冻结案例"))

        cases.requireView().findViewById<View>(R.id.iv_add).performClick()
        val add = follow(AddCasesActivity::class.java)
        val save = add.findViewById<View>(R.id.save_case)
        // With both texts empty the first message asks for the case's details, and once they are
        // filled the next asks for a picture.
        save.performClick(); idle()
        assertEquals("请填写案例信息", toast())
        add.findViewById<EditText>(R.id.et_title_case).setText("新案例")
        add.findViewById<EditText>(R.id.et_introduction).setText("介绍")
        save.performClick(); idle()
        assertEquals("请选择案例图片", toast())
        pick(add, addTile(add))
        // Clearing the tokens voids the session, so this save opens LoginActivity and no case
        // called "新案例" is stored.
        synchronized(server.store) { server.store.tokens.clear() }
        save.performClick()
        follow(LoginActivity::class.java)
        assertNull(status("新案例"))
    }

    @Test
    fun theListedTabLoadsTheNextPage() {
        val mobile = register()
        (1..12).forEach { addCase(workerId(mobile), "案例$it", 0) }
        val cases = casesTab(logIn(mobile))
        val rv = page(cases, 0).requireView().findViewById<RecyclerView>(R.id.rv)
        waitFor("both pages") {
            // Each poll lays the list out on a 1080 by 9000 surface so every row is bound, which
            // lets the list reach its end and ask for another page.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 9000)
            (rv.adapter as CasesAdapter).data.size == 12
        }
        // With the size of 12 reached in the wait, equal sets of 12 distinct titles mean each case
        // was loaded exactly once.
        assertEquals((1..12).map { "案例$it" }.toSet(), (rv.adapter as CasesAdapter).data.map { it.title }.toSet())
    }
}
