/*
 * Shows a two-column grid of cases loaded page by page through SelectCasesViewModel, and returns
 * the chosen case ids to the activity that opened it. initData requests page 1 and observes
 * mSelectCasesData, passing each emitted list to the adapter together with the refresh layout and
 * the list. Pull-to-refresh resets mPage to 1, and load-more increments it before requesting.
 * Confirm puts the adapter's id string into the launching intent as "caseId" and finishes with
 * RESULT_OK; if nothing is selected, a short toast appears and the screen stays open.
 */
package com.lormetra.userwork.ui.activity.advice

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.ui.adapter.SelectCasesAdapter
import com.lormetra.userwork.utils.BaseUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.decoration.GridSpacingDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import kotlinx.android.synthetic.main.activity_select_case.*

@Route(path = "/advice/SelectCasesActivity")
class SelectCasesActivity : BaseMVBarActivity<SelectCasesViewModel>() {

    // Number of the page last requested from the view model; the first load and every refresh use
    // 1.
    var mPage = 1
    private val mAdapter: SelectCasesAdapter by lazy {
        SelectCasesAdapter()
    }

    companion object {
        fun start(activity: Activity) {
            // Uses request code 101, so the caller gets the caseId extra back in its activity
            // result for that code.
            ARouter.getInstance().build("/advice/SelectCasesActivity").navigation(
                activity,
                101
            )
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_select_case
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.select_case_title)
        tv_title_right.text = getString(R.string.confirm)
        tv_title_right.setTextColor(ResUtils.getColor(R.color._FF6900))
        rv.apply {
            layoutManager = GridLayoutManager(BaseUtils.getContext(), 2)
        }
        mAdapter.bindToRecyclerView(rv)
        rv.addItemDecoration(
            GridSpacingDecoration(
                ResUtils.getDimenPixelSize(R.dimen.dp_20),
                true
            )
        )
    }

    override fun initData() {
        mViewModel.loadCases(mPage)
        // The first load runs on the io scheduler and is delivered on the main thread, so this
        // observer is registered before that response arrives.
        mViewModel.mSelectCasesData.observe(this, Observer {
            mAdapter.addNewData(it, swipeRefreshLayout, rv)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        swipeRefreshLayout.setOnRefreshListener { onRefreshData() }
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            onLoadMoreData()
        }, rv)

        tv_title_right.setOnClickListener {
            val idString = mAdapter.getIdString()
            if (idString.isNullOrEmpty()) {
                Toast.showShort("请选择案例")
                return@setOnClickListener
            }
            // Reuses the intent that started this screen as the result intent, so any extras it
            // already carried are returned alongside caseId.
            intent.putExtra("caseId", idString)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    fun onRefreshData() {
        mPage = 1
        mViewModel.loadCases(mPage)
    }

    fun onLoadMoreData() {
        // Pre-increment: the page advances before the request, so after page 1 the next scroll to
        // the end asks for page 2.
        mViewModel.loadCases(++mPage)
    }
}
