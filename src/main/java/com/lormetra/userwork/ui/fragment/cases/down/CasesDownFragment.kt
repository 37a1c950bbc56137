/*
 * Shows one type's cases in a two-column paged grid and lets the user put selected cases on shelf,
 * take them off shelf or delete them. Each load goes through CaseUpViewModel.loadCases with mPage
 * and mTypeId, and the result arrives in mCasesData, whose observer hands the rows to
 * CasesAdapter. A refresh resets mPage to 1, and load-more moves it forward. A RxBus Event
 * switches management mode and picks which action buttons show, while CaseEvent, UpEvent and each
 * finished operation reload page one. Loads and operations turn the refresh spinner on, and
 * onComplete turns it off.
 */
package com.lormetra.userwork.ui.fragment.cases.down

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CompoundButton

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVStateFragment
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.adapter.CasesAdapter
import com.lormetra.userwork.ui.fragment.cases.up.CaseUpViewModel
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.CaseEvent
import com.lormetra.userwork.utils.rx.Event
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.utils.rx.UpEvent
import com.lormetra.userwork.widget.decoration.GridSpacingDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_cases_list.view.*

class CasesDownFragment : BaseMVStateFragment<CaseUpViewModel>(), CompoundButton.OnCheckedChangeListener {

    // The bundle is empty, so getBundle reads the defaults: page 0 and isShow false.
    companion object {
        fun newInstance(): CasesDownFragment {
            val args = Bundle()
            val fragment = CasesDownFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Passed with every load. When an Event arrives it also picks the buttons: 0 shows only
    // cb_down, 1 shows neither, and 2 shows only cb_up.
    var mTypeId = 0
    // Follows cb_all_select and is applied to the adapter again after every page and every page-2
    // Event.
    var isSelect = false
    private var eventSubscription: Disposable? = null
    private var caseEventSubscription: Disposable? = null
    private var upEventSubscription: Disposable? = null
    var isShow: Boolean? = false
    // The page the next load asks for.
    var mPage = 1
    // Last operation sent to caseOperate: 1 on shelf, 2 off shelf, 3 delete
    var type = -1
    private val mAdapter by lazy { CasesAdapter() }

    // The !! throws if the fragment has no arguments. newInstance always sets a bundle.
    override fun getBundle(args: Bundle?) {
        mTypeId = args!!.getInt("page")
        isShow = args.getBoolean("isShow")
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_cases_list
    }


    // This fragment supplies no SimpleMultiStateView.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    // Sets up two columns with dp_20 spacing between the items.
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        requireView().rv.layoutManager = GridLayoutManager(context, 2)
        mAdapter.bindToRecyclerView(requireView().rv)
        requireView().rv.addItemDecoration(
            GridSpacingDecoration(
                ResUtils.getDimenPixelSize(R.dimen.dp_20),
                true
            )
        )
    }

    override fun initData() {
        // The request goes out before the observer is attached. LiveData delivers the latest value
        // to an observer when it becomes active, so the first result still reaches it.
        mViewModel.loadCases(mPage, mTypeId)
        mViewModel.mCasesData.observe(this, Observer {
            // Logs the rows of each received page as JSON.
            LogUtils.e(GsonUtils.toJson(it.data.data))
            // A first page replaces the list, whichever load asked for it, so two loads under way at
            // once (a tab's first opening runs initData and its CaseEvent) don't show the rows twice.
            if (it.data.current_page == 1) requireView().swipeRefreshLayout.isRefreshing = true
            mAdapter.addNewData(
                it.data.data,
                requireView().swipeRefreshLayout,
                requireView().rv
            )
            // Each new page has the current management and select-all state applied again, so the
            // added rows match the rows already shown.
            mAdapter.setAllShow(isShow!!)
            mAdapter.setAllSelect(isSelect)
        })

        // Only page-2 events switch management mode on or off; the buttons offered below are set
        // on every event.
        eventSubscription = RxBus.getInstance().toFlowable(Event::class.java)
            .subscribe {
                // Events can arrive while the fragment has no view, and requireView would then
                // throw.
                if (view == null) return@subscribe
                // For example, Event(page = 2, isShow = true) shows ll_manage and sets the adapter
                // to show every row.
                if (it.page == 2) {
                    isShow = it.isShow
                    mAdapter.setAllShow(it.isShow)
                    mAdapter.setAllSelect(isSelect)
                    requireView().ll_manage.visibility = if (it.isShow) VISIBLE else GONE
                }
                if (mTypeId == 0) {
                    requireView().cb_up.visibility = GONE
                    requireView().cb_down.visibility = VISIBLE
                } else if (mTypeId == 1) {
                    requireView().cb_up.visibility = GONE
                    requireView().cb_down.visibility = GONE
                } else if (mTypeId == 2) {
                    requireView().cb_up.visibility = VISIBLE
                    requireView().cb_down.visibility = GONE
                }
            }
        // The result of caseOperate. On success the toast is chosen by the type recorded in
        // onCheckedChanged.
        mViewModel.mOperateData.observe(this, Observer {
            if (it.code == ApiConstants.SUCCESS) {
                when (type) {
                    1 -> {
                        Toast.showShort("上架成功")
                    }
                    2 -> {
                        Toast.showShort("下架成功")
                    }
                    3 -> {
                        Toast.showShort("删除成功")
                    }
                }
            }
            // Page one is reloaded whatever code the operation returned.
            onRefreshData()
        })
        // Any CaseEvent turns on the spinner and reloads page one.
        caseEventSubscription = RxBus.getInstance().toFlowable(CaseEvent::class.java)
            .subscribe {
                if (view == null) return@subscribe
                requireView().swipeRefreshLayout.isRefreshing = true
                onRefreshData()
            }

        // UpEvent is handled the same way as CaseEvent.
        upEventSubscription = RxBus.getInstance().toFlowable(UpEvent::class.java)
            .subscribe {
                if (view == null) return@subscribe
                requireView().swipeRefreshLayout.isRefreshing = true
                onRefreshData()
            }
    }

    override fun initListener() {
        // The pull gesture shows the spinner itself and then reloads page one.
        requireView().swipeRefreshLayout.setOnRefreshListener {
            onRefreshData()
        }
        mAdapter.setEnableLoadMore(true)
        // Scrolling near the end of rv calls onLoadMoreData.
        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, requireView().rv)

        // Selects or clears every row in the adapter at once.
        requireView().cb_all_select.setOnCheckedChangeListener { buttonView, isChecked ->
            isSelect = isChecked

            mAdapter.setAllSelect(isSelect)
        }

        // The three action buttons share the handler in onCheckedChanged.
        requireView().cb_up.setOnCheckedChangeListener(this)
        requireView().cb_down.setOnCheckedChangeListener(this)
        requireView().cb_delete.setOnCheckedChangeListener(this)
    }

    // Runs whenever one of the buttons changes state, checked or unchecked. Type is set before the
    // request so the mOperateData observer can pick its toast. The adapter's id string is sent
    // with operation code "1", "2" or "3".
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        when (v?.id) {
            R.id.cb_up -> {
                type = 1
                requireView().swipeRefreshLayout.isRefreshing = true
                mViewModel.caseOperate(mAdapter.getIdString(), "1")
            }
            R.id.cb_down -> {
                type = 2
                requireView().swipeRefreshLayout.isRefreshing = true
                mViewModel.caseOperate(mAdapter.getIdString(), "2")
            }
            R.id.cb_delete -> {
                type = 3
                requireView().swipeRefreshLayout.isRefreshing = true
                mViewModel.caseOperate(mAdapter.getIdString(), "3")
            }
        }
    }

    // Starts again from the first page.
    fun onRefreshData() {
        mPage = 1
        mViewModel.loadCases(mPage, mTypeId)
    }

    // mPage grows before the request, so after the first page has loaded the next call asks for
    // page 2.
    fun onLoadMoreData() {
        mPage++
        mViewModel.loadCases(mPage, mTypeId)
    }

    override fun onDestroy() {
        // All three RxBus subscriptions are released here; until then an event that comes while
        // there is no view is ignored.
        RxBus.getInstance().unregister(eventSubscription)
        RxBus.getInstance().unregister(caseEventSubscription)
        RxBus.getInstance().unregister(upEventSubscription)
        super.onDestroy()
    }

    // Hides the spinner that loads and operations turned on.
    override fun onComplete() {
        requireView().swipeRefreshLayout.isRefreshing = false
    }

}
