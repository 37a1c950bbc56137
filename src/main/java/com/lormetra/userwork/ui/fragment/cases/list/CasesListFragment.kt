/*
 * Shows case entries in a two-column grid inside a fragment backed by CasesListViewModel.
 * getBundle reads an integer from the arguments. bindView sets up the RecyclerView with
 * CasesAdapter and spacing. initData builds five sample CasesBean items whose show flag follows
 * Event values posted on RxBus. The bus subscription is kept in a field so that onDestroy can hand
 * it back to RxBus.
 */
package com.lormetra.userwork.ui.fragment.cases.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVFragment
import com.lormetra.userwork.bean.CasesBean
import com.lormetra.userwork.ui.adapter.CasesAdapter
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.rx.Event
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.decoration.GridSpacingDecoration
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import io.reactivex.disposables.Disposable

class CasesListFragment : BaseMVFragment<CasesListViewModel>() {
    private var subscribe: Disposable? = null
    /**
     * Nullable because getBundle stores args?.getInt("page"), which is null when there are no
     * arguments; with the empty bundle from newInstance the key is absent, so getInt gives 0.
     */
    var mTypeId :Int?= 0
    companion object{
        /**
         * Attaches an empty Bundle, so fragments created here carry no "page" value.
         */
        fun newInstance():CasesListFragment{
            val bundle=Bundle()
            val fragment:CasesListFragment= CasesListFragment()
            fragment.arguments=bundle
            return fragment
        }
    }

    private val mAdapter: CasesAdapter by lazy { CasesAdapter() }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_cases_list
    }

    override fun getBundle(args: Bundle?) {
        mTypeId=args?.getInt("page")
    }
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<RecyclerView>(R.id.rv).layoutManager= GridLayoutManager(context,2)
        mAdapter.bindToRecyclerView(this.view!!.findViewById<RecyclerView>(R.id.rv))
        // The spacing comes from the dp_20 dimension resource, converted to pixels before it is
        // passed to the decoration.
        this.view!!.findViewById<RecyclerView>(R.id.rv).addItemDecoration(GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_20), true))
    }

    override fun initData() {
        val list= mutableListOf<CasesBean>()
        // The range 1..5 is inclusive, so five identical sample items are added, each starting
        // with show = false and state = 2.
        for (i in 1..5){
            list.add(CasesBean("https://img.zcool.cn/community/011ad05e27a173a801216518a5c505.jpg","样例家装公司3D设计图欧美风",show = false, state = 2))
        }
        // Keep the show flag of the sample items in sync with bus events
        subscribe = RxBus.getInstance().toFlowable(Event::class.java).subscribe {
            // Each sample item gets the isShow value of the latest event, so the flags always
            // match one another.
            list.forEach {bean->
                bean.show=it.isShow
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the Disposable stored in initData; if initData has not run, it is still null.
        RxBus.getInstance().unregister(subscribe)
    }
}
