/*
 * Shows one tab of cases in a two-column grid, pages through them with pull-to-refresh and
 * load-more, and runs bulk list, unlist or delete actions on the selected rows. Data goes from
 * CaseUpViewModel.loadCases into the mCasesData observer, which hands each page to the adapter and
 * reapplies the manage-mode and select-all flags. Two RxBus subscriptions change this state from
 * outside: Event turns manage mode on or off and sets which action buttons show, and CaseEvent
 * forces a reload of page 1. An action records its kind in type and calls caseOperate. The result
 * observer then shows a toast for that kind and reloads from page 1.
 */
package com.lormetra.userwork.ui.fragment.cases.freeze

import android.os.Bundle
import android.view.View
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
import com.lormetra.userwork.widget.decoration.GridSpacingDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_cases_list.*

class CasesFreezeFragment : BaseMVStateFragment<CaseUpViewModel>(), CompoundButton.OnCheckedChangeListener {



    companion object {
        @JvmStatic
        fun newInstance(): CasesFreezeFragment {
            return CasesFreezeFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    // Created on first use, which is bindView attaching it to rv.
    private val mAdapter by lazy {
        CasesAdapter()
    }
    // Tab index sent with every load; it also sets the action buttons: 0 shows only cb_down, 1
    // shows neither, 2 shows only cb_up.
    var mTypeId = 0

    // Held so onDestroy can unregister both bus subscriptions.
    private var eventSubscription: Disposable? = null
    private var caseEventSubscription: Disposable? = null

    // Manage mode, set from the arguments and from page-1 Events, and reapplied to the adapter
    // after every load.
    var isShow: Boolean? = false
    // Select-all state, reapplied after each load so newly added rows match the checkbox.
    var isSelect = false
    // Refresh resets this to 1 and load-more pre-increments it, so the first load-more after a
    // refresh asks for page 2.
    var mPage = 1

    // Last action started: 1 list, 2 unlist, 3 delete. It stays -1 until the first action, and
    // then no toast matches.
    var type: Int = -1

    override fun getContentLayout(): Int = R.layout.fragment_cases_list

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun getBundle(args: Bundle?) {
        // A missing key reads as 0 or false, so the empty Bundle from newInstance gives tab 0 with
        // manage mode off; args itself must not be null.
        mTypeId = args!!.getInt("page")
        isShow = args.getBoolean("isShow")
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        rv.layoutManager = GridLayoutManager(context, 2)
        mAdapter.bindToRecyclerView(rv)
        rv.addItemDecoration(GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_20), true))
    }

    override fun initData() {
        // Requested before observing; LiveData still delivers a value set earlier once the
        // observer becomes active.
        mViewModel.loadCases(mPage, mTypeId)
        mViewModel.mCasesData.observe(this, Observer {
            LogUtils.e(GsonUtils.toJson(it.data.data))
            // A first page replaces the list, whichever load asked for it, so two loads under way at
            // once (a tab's first opening runs initData and its CaseEvent) don't show the rows twice.
            if (it.data.current_page == 1) swipeRefreshLayout.isRefreshing = true
            mAdapter.addNewData(it.data.data, swipeRefreshLayout, rv)
            mAdapter.setAllShow(isShow!!)
            mAdapter.setAllSelect(isSelect)
        })
        eventSubscription = RxBus.getInstance().toFlowable(Event::class.java).subscribe {
            // Fragment.view is null once the view is destroyed, so late events don't touch the
            // synthetic views.
            if (view == null) return@subscribe
            // Only events for page 1 toggle manage mode; the button visibility below runs for
            // every Event.
            if (it.page == 1) {
                isShow = it.isShow
                mAdapter.setAllShow(it.isShow)
                mAdapter.setAllSelect(isSelect)
                ll_manage.visibility = if (it.isShow) View.VISIBLE else View.GONE
            }
            when (mTypeId) {
                0 -> {
                    cb_up.visibility = View.GONE
                    cb_down.visibility = View.VISIBLE
                }
                1 -> {
                    cb_up.visibility = View.GONE
                    cb_down.visibility = View.GONE
                }
                2 -> {
                    cb_up.visibility = View.VISIBLE
                    cb_down.visibility = View.GONE
                }
            }
        }
        // Reloads page 1 after every operation, failed or not; the toast only shows on SUCCESS.
        mViewModel.mOperateData.observe(this, Observer {
            if(it.code==ApiConstants.SUCCESS){
                when(type){
                    1->Toast.showShort("上架成功")
                    2->Toast.showShort("下架成功")
                    3->Toast.showShort("删除成功")
                }
            }
            onRefreshData()
        })
        // Any CaseEvent shows the spinner and reloads page 1.
        caseEventSubscription = RxBus.getInstance().toFlowable(CaseEvent::class.java).subscribe {
            if (view == null) return@subscribe
            swipeRefreshLayout.isRefreshing=true
            onRefreshData()
        }
    }

    override fun initListener() {
        swipeRefreshLayout.setOnRefreshListener {
            onRefreshData()
        }
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            onLoadMoreData()
        }, rv)
        // Changes the selection on every row through the adapter.
        cb_all_select.setOnCheckedChangeListener { buttonView, isChecked ->
            isSelect = isChecked
            mAdapter.setAllSelect(isSelect)
        }
        cb_up.setOnCheckedChangeListener(this)
        cb_down.setOnCheckedChangeListener(this)
        cb_delete.setOnCheckedChangeListener(this)
    }

    // isChecked is not read, so a box sends its operation on every state change, checked or
    // unchecked.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            com.lormetra.userwork.R.id.cb_up -> {
                // Set before the request so the mOperateData observer picks this action's toast.
                type=1
                LogUtils.e("上架" + mAdapter.getIdString())
                swipeRefreshLayout.isRefreshing=true
                // Sends the selected ids as one string from the adapter, with the operation code
                // "1".
                mViewModel.caseOperate(mAdapter.getIdString(), "1")
            }
            com.lormetra.userwork.R.id.cb_down -> {
                type=2
                LogUtils.e("下架" + mAdapter.getIdString())
                swipeRefreshLayout.isRefreshing=true
                mViewModel.caseOperate(mAdapter.getIdString(), "2")
            }
            com.lormetra.userwork.R.id.cb_delete -> {
                type=3
                LogUtils.e("删除" + mAdapter.getIdString())
                swipeRefreshLayout.isRefreshing=true
                mViewModel.caseOperate(mAdapter.getIdString(), "3")
            }
        }
    }

    fun onRefreshData() {
        mPage = 1
        mViewModel.loadCases(mPage, mTypeId)
    }

    fun onLoadMoreData() {
        mViewModel.loadCases(++mPage, mTypeId)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so the bus stops calling into this fragment.
        RxBus.getInstance().unregister(eventSubscription)
        RxBus.getInstance().unregister(caseEventSubscription)
        super.onDestroy()
    }

    override fun onComplete() {
        // Clears the spinner that refresh, CaseEvent and the actions turn on.
        swipeRefreshLayout.isRefreshing = false
    }
}
