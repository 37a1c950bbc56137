/*
 * Shows a paged two-column grid of cases for one page type and runs shelve, unshelve and delete
 * actions on the cases chosen in the adapter. initData starts the first load and wires the view
 * model's case and operation LiveData plus three RxBus subscriptions. initListener hooks
 * pull-to-refresh, load-more and the action checkboxes. Every load goes through loadCases with
 * mPage and mTypeId, so those two fields decide which request runs. Each action stores its code in
 * type, and the operation observer reads it to pick a toast before reloading page 1.
 */
package com.lormetra.userwork.ui.fragment.cases.up

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVStateFragment
import com.lormetra.userwork.bean.response.CaseItemBean
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.adapter.CasesAdapter
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.CaseEvent
import com.lormetra.userwork.utils.rx.DownEvent
import com.lormetra.userwork.utils.rx.Event
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.decoration.GridSpacingDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_cases_list.*

class CasesUpFragment : BaseMVStateFragment<CaseUpViewModel>(),CompoundButton.OnCheckedChangeListener {

    // Kept so onDestroy can unregister them; they stay live until then, which is why each
    // subscriber checks view for null.
    private var eventSubscription: Disposable? = null
    private var caseEventSubscription: Disposable? = null
    private var downEventSubscription: Disposable? = null

    // Stops the refresh spinner once a request finishes, whatever the outcome.
    override fun onComplete() {
        swipeRefreshLayout.isRefreshing = false
    }

    // Read from the "page" argument; it picks which checkboxes the manage bar shows and is sent
    // with every load.
    var mTypeId = 0 // 页面类型
    // Nullable but read with !!, so it must never be set to null.
    var isShow: Boolean? = false
    var isSelect = false // 全选
    // The page index sent with the next load.
    var mPage = 1 // 分页
    private val mAdapter: CasesAdapter by lazy {
        CasesAdapter()// 适配器
    }
    // Action code set just before caseOperate (1 shelve, 2 unshelve, 3 delete), so the operation
    // observer can pick a toast.
    var type = -1
    override fun getContentLayout(): Int {
        return R.layout.fragment_cases_list
    }

    // Returns null, so the base class gets no multi-state view from this fragment.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    // Throws if the bundle is null; missing keys read as 0 and false, which is what an empty
    // Bundle from newInstance yields.
    override fun getBundle(bundle: Bundle?) {
        mTypeId = bundle!!.getInt("page")
        isShow = bundle.getBoolean("isShow")
    }

    companion object {
        // fragment初始化
        fun newInstance(): CasesUpFragment {
            // No keys are put here, so "page" and "isShow" keep their defaults unless the caller
            // adds them.
            val args = Bundle()
            val fragment = CasesUpFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // 初始化View
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        rv.layoutManager = GridLayoutManager(context, 2)
        mAdapter.bindToRecyclerView(rv)
        // Spacing is dp_20 converted to pixels.
        rv.addItemDecoration(GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_20), true))
    }

    // 初始化请求
    override fun initData() {
        // Runs before the observer is attached; LiveData still delivers the latest value once it
        // is observed.
        mViewModel.loadCases(mPage, mTypeId)
        // 案例列表成功回调
        mViewModel.mCasesData.observe(this, Observer<BaseResponse<BasePage<List<CaseItemBean>>>> {
            LogUtils.e(GsonUtils.toJson(it.data.data))
            // A first page replaces the list, whichever load asked for it, so two loads under way at
            // once (a tab's first opening runs initData and its CaseEvent) don't show the rows twice.
            if (it.data.current_page == 1) swipeRefreshLayout.isRefreshing = true
            mAdapter.addNewData(it.data.data, swipeRefreshLayout, rv)
            // Reapplies manage mode and select-all to the rows just added.
            mAdapter.setAllShow(isShow!!)
            mAdapter.setAllSelect(isSelect)
        })
        // 管理操作
        eventSubscription = RxBus.getInstance().toFlowable(Event::class.java).subscribe(Consumer<Event> { it ->
            if (view == null) return@Consumer
            // Only page-0 events switch manage mode; the checkbox visibility below runs for every
            // Event.
            if (it.page == 0) {
                isShow = it.isShow
                mAdapter.setAllShow(it.isShow)
                mAdapter.setAllSelect(isSelect)
                ll_manage.visibility = if (it.isShow) View.VISIBLE else View.GONE
            }
            // Type 0 offers only unshelve, type 2 only shelve, type 1 neither; other values leave
            // visibility as it was.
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
        })
        // 操作回调
        mViewModel.mOperateData.observe(this, Observer<BaseResponse<Any>> {
            // The toast needs a success code, but the list reloads from page 1 either way.
            if (it.code == ApiConstants.SUCCESS) {
                when (type) {
                    1 -> {
                        Toast.showShort("上架成功") // 上架
                    }
                    2 -> {
                        Toast.showShort("下架成功") // 下架
                    }
                    3 -> {
                        Toast.showShort("删除成功") // 删除
                    }
                }
            }
            onRefreshData()
        })
        // 刷新列表
        caseEventSubscription = RxBus.getInstance().toFlowable(CaseEvent::class.java).subscribe(Consumer<CaseEvent> {
            // The view may already be gone while the subscription is still live, so the synthetic
            // views are left alone.
            if (view == null) return@Consumer
            swipeRefreshLayout.isRefreshing = true
            onRefreshData()
        })
        // 下架
        downEventSubscription = RxBus.getInstance().toFlowable(DownEvent::class.java).subscribe(Consumer<DownEvent> {
            // Same guard as above; an unshelve anywhere reloads this list from page 1.
            if (view == null) return@Consumer
            LogUtils.e("下架了")
            swipeRefreshLayout.isRefreshing = true
            onRefreshData()
        })
    }

    // 设置监听事件
    override fun initListener() {
        swipeRefreshLayout.setOnRefreshListener {
            onRefreshData()
        }
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            onLoadMoreData() // 加载更多
        }, rv)
        cb_all_select.setOnCheckedChangeListener { buttonView, isChecked ->
            isSelect = isChecked
            mAdapter.setAllSelect(isSelect)
        }
        cb_up.setOnCheckedChangeListener(this)
        cb_down.setOnCheckedChangeListener(this)
        cb_delete.setOnCheckedChangeListener(this)
    }

    // isChecked is never read, so checking and unchecking a box both send the request for the
    // selected ids.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {

            com.lormetra.userwork.R.id.cb_up -> {

                type = 1
                LogUtils.e("上架" + mAdapter.getIdString())
                swipeRefreshLayout.isRefreshing = true
                mViewModel.caseOperate(mAdapter.getIdString(), "1")
            }
            com.lormetra.userwork.R.id.cb_down -> {

                type = 2
                LogUtils.e("下架" + mAdapter.getIdString())
                swipeRefreshLayout.isRefreshing = true
                mViewModel.caseOperate(mAdapter.getIdString(), "2")
            }
            com.lormetra.userwork.R.id.cb_delete -> {

                type = 3
                LogUtils.e("删除" + mAdapter.getIdString())
                swipeRefreshLayout.isRefreshing = true
                mViewModel.caseOperate(mAdapter.getIdString(), "3")
            }
        }
    }

    // 下刷新
    fun onRefreshData() {
        // Going back to page 1 makes the next response a first page.
        mPage = 1
        mViewModel.loadCases(mPage, mTypeId)
    }

    // 上加载
    fun onLoadMoreData() {
        // The page is raised before the request, and a failed load does not lower it.
        mPage++
        mViewModel.loadCases(mPage, mTypeId)
    }

    override fun onDestroy() {

        // Unsubscribing here, not when the view goes, is why every subscriber checks view.
        RxBus.getInstance().unregister(eventSubscription)
        RxBus.getInstance().unregister(caseEventSubscription)
        RxBus.getInstance().unregister(downEventSubscription)
        super.onDestroy()
    }
}
