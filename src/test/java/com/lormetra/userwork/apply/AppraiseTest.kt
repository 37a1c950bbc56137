/*
 * Checks the worker's rating screens: the counts, score, rate and tags of MyAppraiseActivity, each
 * grade's list in MyAppraiseInfoActivity, the gallery a review picture opens, and the move to
 * login once the session ends. Lists are read by laying out their RecyclerView and collecting the
 * tv_content text of each row.
 */
package com.lormetra.userwork.apply

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.appraise.MyAppraiseActivity
import com.lormetra.userwork.ui.activity.appraise.MyAppraiseInfoActivity
import com.lormetra.userwork.ui.activity.common.ImageGalleryActivity2
import com.lormetra.userwork.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rating summary and the reviews by grade (each new worker gets the seeded reviews: 5, 4, 3 and 1 stars). */
class AppraiseTest : Phone() {

    /**
     * Grades 1, 2 and 3 tap cl_praise, cl_reviews and cl_error (index grade - 1), follow the list
     * screen that opens, and wait until it shows content.
     */
    private fun reviews(grade: Int, summary: MyAppraiseActivity): RecyclerView {
        summary.findViewById<View>(listOf(R.id.cl_praise, R.id.cl_reviews, R.id.cl_error)[grade - 1]).performClick()
        idle()
        val rv = follow(MyAppraiseInfoActivity::class.java).findViewById<RecyclerView>(R.id.rv_info)
        waitFor("the reviews") { contents(rv).isNotEmpty() }
        return rv
    }

    /**
     * Laid out at 1080×8000 so every row exists as a child; mapNotNull skips rows without a
     * tv_content.
     */
    private fun contents(rv: RecyclerView): List<String> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tv_content)?.text?.toString() }
    }

    @Test
    fun ratingSummaryAndReviewsByGrade() {
        val main = logIn(register())
        main.findViewById<View>(R.id.tv_appraise).performClick()
        idle()
        val summary = follow(MyAppraiseActivity::class.java)
        val text = { id: Int -> summary.findViewById<TextView>(id).text.toString() }
        // The praise count 2条 marks the summary as loaded; the four reviews split 2, 1 and 1, and
        // 2 of 4 fits the asserted 50%.
        waitFor("the summary") { text(R.id.tv_praise_num) == "2条" }
        assertEquals(listOf("1条", "1条", "3", "50%"),
            listOf(text(R.id.tv_reviews_num), text(R.id.tv_error_num), text(R.id.tv_service_score), text(R.id.tv_good_rate)))
        assertTrue(texts(summary).containsAll(listOf("准时", "专业", "态度好", "价格合理", "沟通顺畅")))

        val praise = reviews(1, summary)
        assertEquals(listOf("师傅很准时，活儿干得漂亮", "整体不错，价格也合理"), contents(praise))
        assertEquals(listOf("效果一般，沟通还可以"), contents(reviews(2, summary)))
        assertEquals(listOf("迟到两个小时，问题没有修好"), contents(reviews(3, summary)))

        // a review's picture opens the gallery on the pictures the app's server keeps
        clickRow(praise.getChildAt(0).findViewById(R.id.rv_image), 1)
        // The gallery gets its pictures as a JSON array of strings in the mImages extra; both
        // pictures of the tapped review must be URLs under the backend's /uploads/.
        val pictures = Gson().fromJson(follow(ImageGalleryActivity2::class.java).intent.getStringExtra("mImages"),
            Array<String>::class.java).toList()
        assertEquals(2, pictures.size)
        assertTrue(pictures.toString(), pictures.all { it.startsWith("http://127.0.0.1:${server.port}/uploads/") })

        // Once the tokens are cleared, opening a grade list leads to login.
        synchronized(server.store) { server.store.tokens.clear() }
        summary.findViewById<View>(R.id.cl_reviews).performClick()
        follow(MyAppraiseInfoActivity::class.java)
        follow(LoginActivity::class.java)
    }
}
