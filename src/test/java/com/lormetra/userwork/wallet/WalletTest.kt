/*
 * Exercises a logged-in worker's wallet screens against the local test server: the balance, a
 * top-up that is never paid, withdrawals with their checks and wallet password, the records list,
 * and an ended session. Each worker is registered fresh and has its balance written straight into
 * the server's store. Results are read back from that store under its lock. Where a wallet
 * password or a withdrawal must exist before the screen under test, send makes the request to the
 * server directly with the worker's session token instead of going through the app.
 */
package com.lormetra.userwork.wallet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lormetra.userwork.MainActivity
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.change.ChangeActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.mine.detail.DetailActivity
import com.lormetra.userwork.ui.activity.wallet.RechargeActivity
import com.lormetra.userwork.ui.activity.wallet.WalletActivity
import com.lormetra.userwork.ui.activity.wallet.WithdrawActivity
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

class WalletTest : Phone() {


    /**
     * The balance is set directly in the server's store, under its lock, before the worker logs
     * in, so the first balance the app fetches is this one.
     */
    private fun newWorker(balance: String): String {
        val mobile = register()
        synchronized(server.store) { server.store.workerByMobile(mobile).balance = BigDecimal(balance) }
        return mobile
    }

    /**
     * Reads the stored BigDecimal as plain text. The server subtracts amounts scaled to two
     * decimals, so 100.00 less 30 reads 70.00.
     */
    private fun balance(mobile: String) = synchronized(server.store) { server.store.workerByMobile(mobile).balance.toPlainString() }

    /**
     * The same route as in the settings tests: mine tab, idle so the fragment tagged "mine"
     * exists, then its wallet entry.
     */
    private fun wallet(main: MainActivity): WalletActivity {
        main.findViewById<View>(R.id.rb_mine).performClick()
        idle()
        main.supportFragmentManager.findFragmentByTag("mine")!!.requireView().findViewById<View>(R.id.cl_wallet).performClick()
        return follow(WalletActivity::class.java)
    }

    /** What the worker's phone sends with its session, for a wallet set up before the screen under test. */
    private fun send(mobile: String, path: String, vararg fields: Pair<String, String>): String {
        // Finds the token issued at login by scanning the token map for this worker's id. first
        // throws if the worker never logged in, and after several logins it takes whichever entry
        // the map yields first.
        val token = synchronized(server.store) {
            val id = server.store.workerByMobile(mobile).id
            server.store.tokens.entries.first { it.value == id }.key
        }
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        // The token goes in the Token header, which the server checks before the session cookie.
        // The fields go as a form body, which the server reads into the same parameters as query
        // fields.
        val request = Request.Builder().url("http://127.0.0.1:${server.port}$path").header("Token", token).post(body).build()
        // Returns the raw JSON envelope as text; use closes the response.
        return OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
    }

    private fun walletPassword(mobile: String, password: String) {
        // The server accepts a type 5 code for any valid phone number, registered or not, and the
        // test reads it back with lastCode.
        post("/api/v1/code/send", "mobile" to mobile, "type" to "5")
        // The server matches the code against the worker's own phone with type 5, and it needs
        // exactly six digits for the password.
        val answer = send(mobile, "/api/v1/wallet/set_wallet_pwd", "password" to password, "code" to server.store.lastCode(mobile))
        // code 0 is the server's success value. The answer text serves as the assertion message,
        // so a refusal shows its reason.
        assertTrue(answer, answer.contains("\"code\":0"))
    }

    /**
     * Fills amount, account and bank name, then taps confirm. An empty string leaves that field
     * blank to reach one of the screen's checks.
     */
    private fun fill(withdraw: WithdrawActivity, money: String, account: String, name: String) {
        withdraw.findViewById<EditText>(R.id.et_money_w).setText(money)
        withdraw.findViewById<EditText>(R.id.et_account).setText(account)
        withdraw.findViewById<EditText>(R.id.et_bank).setText(name)
        withdraw.findViewById<View>(R.id.sure_w).performClick()
        idle()
    }

    /**
     * The password dialog must already be showing, because the cast fails on a null lookup;
     * callers wait for the "password" tag first.
     */
    private fun password(withdraw: WithdrawActivity, password: String) {
        val dialog = withdraw.supportFragmentManager.findFragmentByTag("password") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.widget_et_password).setText(password)
        dialog.requireView().findViewById<View>(R.id.widget_tv_confirm).performClick()
        idle()
    }

    @Test
    fun balanceAndARechargeLeftUnpaid() {
        val mobile = newWorker("88.50")
        val wallet = wallet(logIn(mobile))
        // The balance arrives only after a request returns, so it is awaited instead of read once.
        waitFor("the balance") { wallet.findViewById<TextView>(R.id.tv_amount_wallet).text == "88.50" }
        wallet.findViewById<View>(R.id.tv_recharge_wallet).performClick()
        val recharge = follow(RechargeActivity::class.java)
        recharge.findViewById<View>(R.id.tv_recharge).performClick()
        idle()
        assertEquals("请输入充值金额", toast())
        recharge.findViewById<EditText>(R.id.et_recharge_amount).setText("50")
        recharge.findViewById<View>(R.id.tv_recharge).performClick()
        // The server only creates an unpaid order and returns a payment string. Nothing completes
        // the payment, so the test waits for 支付失败.
        waitFor("the payment answer") { toast() == "支付失败" }
        // The server's amount parsing scales 50 to two decimals, so the order is stored as 50.00,
        // of kind recharge, still unpaid.
        synchronized(server.store) { assertTrue(server.store.payOrders.values.any { it.kind == "recharge" && it.money.toPlainString() == "50.00" && !it.paid }) }
        // The server's recharge handler never touches the balance, so it stays 88.50.
        assertEquals("88.50", balance(mobile))
        // a rotation afterwards does not hand the same order to the payment again
        ShadowToast.reset()
        recreate(recharge)
        // The sleep gives any request started by the recreated screen time to return before the
        // final idle.
        Thread.sleep(300)
        idle()
        assertNull(toast())
    }

    /** The wallet shows [balance]; its withdraw entry opens the withdraw screen. */
    private fun withdraw(mobile: String, balance: String): WithdrawActivity {
        val wallet = wallet(logIn(mobile))
        // Waiting for the given balance also makes sure the wallet has loaded before withdraw is
        // tapped.
        waitFor("the balance") { wallet.findViewById<TextView>(R.id.tv_amount_wallet).text == balance }
        wallet.findViewById<View>(R.id.tv_withdraw_wallet).performClick()
        return follow(WithdrawActivity::class.java)
    }

    @Test
    fun withdrawAfterSettingTheWalletPassword() {
        val mobile = newWorker("100.00")
        val withdraw = withdraw(mobile, "100.00")
        assertEquals("100.00", withdraw.findViewById<TextView>(R.id.tv_money).text.toString())
        // No wallet password is set yet, so confirming opens the password screen instead of
        // withdrawing.
        fill(withdraw, "30", "worker@example.com", "王师傅")
        val change = follow(ChangeActivity::class.java)
        waitFor("the account phone") { change.findViewById<TextView>(R.id.tv_phone_pwd).text == mobile }
        change.findViewById<View>(R.id.tv_code).performClick()
        waitFor("the code sent") { toast() == "成功发送到新手机号" }
        // The code is read from the server's store, and 135790 is six digits, as the server
        // requires for a wallet password.
        change.findViewById<EditText>(R.id.et_code_get).setText(server.store.lastCode(mobile))
        change.findViewById<EditText>(R.id.et_sure_password).setText("135790")
        change.findViewById<View>(R.id.sure).performClick()
        waitFor("the password set") { change.isFinishing }
        assertEquals("密码设置成功", toast())
        // Robolectric does not deliver activity results by itself, so the password screen's result
        // is handed to the withdraw screen by hand, and the withdrawal continues from there.
        shadowOf(withdraw).receiveResult(change.intent, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        // The server compares the sent password with the stored hash, so this succeeds only with
        // the new password. 100.00 less 30 leaves 70.00.
        waitFor("the withdrawal") { toast() == "提现成功" }
        assertTrue(withdraw.isFinishing)
        assertEquals("70.00", balance(mobile))
    }

    @Test
    fun withdrawChecks() {
        val mobile = newWorker("20.00")
        val withdraw = withdraw(mobile, "20.00")
        // Each fill below leaves one more field blank to reach the next check in turn: amount,
        // then account, then bank name.
        fill(withdraw, "", "", "")
        assertEquals("请输入提现金额", toast())
        fill(withdraw, "5", "", "")
        assertEquals("请输入支付宝账号", toast())
        // Choosing this option changes the account message and adds the bank name check that the
        // default method does not make.
        withdraw.findViewById<View>(R.id.rb_wx_w).performClick()
        fill(withdraw, "5", "", "")
        assertEquals("请输入提现账号", toast())
        fill(withdraw, "5", "6222020000000000", "")
        assertEquals("请输入提现开户行", toast())
        // without a wallet password the worker is sent to set one; leaving that screen withdraws with none
        fill(withdraw, "5", "6222020000000000", "工商银行")
        val change = follow(ChangeActivity::class.java)
        // A cancelled result with no data is what leaving that screen produces. The server refuses
        // because it checks for a stored wallet password before it compares passwords or balance.
        shadowOf(withdraw).receiveResult(change.intent, Activity.RESULT_CANCELED, null)
        waitFor("the refusal") { toast() == "请先设置钱包密码" }
        // The password is then set through the server directly, so the app's next attempt finds
        // one and shows its password dialog.
        walletPassword(mobile, "246810")
        fill(withdraw, "5", "6222020000000000", "工商银行")
        waitFor("the password dialog") { withdraw.supportFragmentManager.findFragmentByTag("password") != null }
        // A three-digit entry is refused by the dialog itself: the toast is the widget's own hint
        // text.
        password(withdraw, "123")
        assertEquals(withdraw.getString(R.string.widget_password_hint), toast())
        // A six-digit but wrong password reaches the server, which answers 钱包密码错误.
        password(withdraw, "000000")
        waitFor("the wrong password refused") { toast() == "钱包密码错误" }
        // 25 is more than the 20.00 balance. The server checks the password before the balance, so
        // the right password is needed to get 余额不足.
        fill(withdraw, "25", "6222020000000000", "工商银行")
        waitFor("the password dialog") { withdraw.supportFragmentManager.findFragmentByTag("password") != null }
        password(withdraw, "246810")
        waitFor("the amount refused") { toast() == "余额不足" }
        assertFalse(withdraw.isFinishing)
        // A refused withdrawal leaves the store as it was: the server lowers the balance only
        // after every check has passed.
        assertEquals("20.00", balance(mobile))
    }

    @Test
    fun recordsListTheWithdrawalsAsExpenses() {
        val mobile = newWorker("100.00")
        val wallet = wallet(logIn(mobile))
        walletPassword(mobile, "246810")
        // 12.5 is stored as 12.50 and logged as a type 2 record titled with 提现至 and the account.
        send(mobile, "/api/v1/wallet/apply", "money" to "12.5", "account" to "worker@example.com", "name" to "王师傅",
            "wallet_password" to "246810")
        wallet.findViewById<View>(R.id.rl_details).performClick()
        val details = follow(DetailActivity::class.java)
        val pager = details.findViewById<ViewPager>(R.id.vp)
        // Moves the pager to a tab and reads the texts of that page's list. The page fragment
        // comes from the adapter because the pages' lists share the id rv.
        fun rows(index: Int): List<String> {
            pager.currentItem = index
            idle()
            val page = (pager.adapter as FragmentStatePagerItemAdapter).getPage(index)
            return texts(page.requireView().findViewById<RecyclerView>(R.id.rv))
        }
        // The record shows only after the page's request returns, hence the wait. 消费 and 12.50元
        // are how the list presents this type 2 record of 12.50.
        waitFor("the expense") { rows(1).containsAll(listOf("提现至worker@example.com", "消费", "12.50元")) }
        // The only record this worker has is the expense, so page 0 is expected to show no
        // amounts.
        assertTrue(rows(0).none { it.endsWith("元") })
        details.findViewById<View>(R.id.iv_time).performClick()
        idle()
        val picker = details.supportFragmentManager.findFragmentByTag("timePicker") as DialogFragment
        picker.requireView().findViewById<View>(R.id.widget_tv_confirm).performClick()
        idle()
        // Only the yyyy-MM shape is checked, so the test does not depend on today's date.
        assertTrue(toast()!!.matches(Regex("\\d{4}-\\d{2}")))
    }

    @Test
    fun anEndedSessionSendsTheWalletToLogIn() {
        val mobile = newWorker("10.00")
        val main = logIn(mobile)
        main.findViewById<View>(R.id.rb_mine).performClick()
        val mine = main.supportFragmentManager.findFragmentByTag("mine")!!
        // The phone number showing on the mine tab proves the session worked before the tokens are
        // cleared.
        waitFor("the mine tab") { texts(mine.requireView()).contains(mobile) }
        synchronized(server.store) { server.store.tokens.clear() }
        // With no tokens left, the wallet's requests get -200, and the app is expected to move on
        // to the login screen.
        mine.requireView().findViewById<View>(R.id.cl_wallet).performClick()
        val wallet = follow(WalletActivity::class.java)
        follow(LoginActivity::class.java)
        // The balance request was refused, so the label never shows 10.00.
        assertTrue(wallet.findViewById<TextView>(R.id.tv_amount_wallet).text != "10.00")
    }
}
