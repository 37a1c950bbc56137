/*
 * Shows a bottom-anchored dialog for drilling down a region hierarchy. A vertical list shows the
 * AreaBean items of the current level, and a chip row above it shows the path chosen so far. The
 * list adapter reports picks to select, which moves the list down to the pick's children and
 * passes the pick to the title adapter. It also reports finishing picks to selectShow, which joins
 * the path names with the final pick, reports the text and id through CityCallBack, and closes the
 * dialog. A chip tap reaches titleSelect, which goes back up a level. Call setData and setListener
 * in a chain before showing the dialog.
 */
package com.lormetra.userwork.widget.dialog.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetra.userwork.R
import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.LayoutManager.chipslayoutmanager.ChipsLayoutManager
import com.lormetra.userwork.widget.dialog.adapter.CityAdapter
import com.lormetra.userwork.widget.dialog.adapter.CityTitleAdapter
import com.lormetra.userwork.widget.dialog.callback.CityCallBack
import com.lormetra.userwork.widget.dialog.callback.SelectCallBack
import com.lormetra.userwork.widget.dialog.callback.TitleSelectCallBack

class CityDialog : DialogFragment(), View.OnClickListener, SelectCallBack, TitleSelectCallBack {

    companion object {

        var TAG_BOTTOM_DIALOG: String = "CityDialog"
        /**
         * Gives the dialog an empty argument bundle and a frameless style with no title.
         * DialogFragment.setStyle has to run before the dialog is created, so it is set here.
         */
        fun newInstance(): CityDialog {

            val fragment = CityDialog()
            val args = Bundle()
            fragment.arguments = args
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    private lateinit var flow: RecyclerView
    private var mListener: CityCallBack? = null
    /**
     * Holds the top-level regions, so that titleSelect can show them again when the first chip is
     * tapped.
     */
    private val mData = mutableListOf<AreaBean>()
    /**
     * Starts empty and is handed to the title adapter in onCreateView.
     */
    private val mTitleData = mutableListOf<AreaBean>()
    private val mAdapter by lazy {
        CityAdapter()
    }
    private val mTitleAdapter by lazy {
        CityTitleAdapter()
    }

    /**
     * Fills mData in place instead of replacing it, because onCreateView hands this same list
     * object to mAdapter.
     */
    fun setData(data: List<AreaBean>):CityDialog {
        mData.clear()
        mData.addAll(data)
        mAdapter.notifyDataSetChanged()
        return this
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to content width and a fixed dp_460 height, pinned to the bottom of the
        // screen. This runs in onStart because the dialog window exists by then.
        if (dialog != null && dialog!!.window != null) {
            val window = dialog!!.window
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ResUtils.getDimenPixelSize(R.dimen.dp_460))
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_city, container, false)
        val rv = view.findViewById<RecyclerView>(com.lormetra.userwork.R.id.rv)
        val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
        flow = view.findViewById(com.lormetra.userwork.R.id.flow)
        tvDelete.setOnClickListener(this)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv)
        mAdapter.setNewData(mData)
        mAdapter.setListener(this)
        val layoutManager = ChipsLayoutManager.newBuilder(context)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build()
        flow.layoutManager = layoutManager
        mTitleAdapter.bindToRecyclerView(flow)
        mTitleAdapter.setNewData(mTitleData)
        mTitleAdapter.setListener(this)

        return view
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    override fun select(selectBean: AreaBean, child: List<AreaBean>) {
        // If the pick has no children, the list keeps showing the current level.
        flow.visibility = View.VISIBLE
        if (child.isNotEmpty()) {
            mAdapter.setNewData(child)
        }
        val data = mTitleAdapter.data
        // Passes the current path and the pick to setCityData, which decides how the path row
        // changes.
        mTitleAdapter.setCityData(data, selectBean)
    }

    override fun titleSelect(index: Int, titleData: List<AreaBean>, subList: List<AreaBean>) {
        mTitleAdapter.setNewData(titleData)
        // Index 0 is the root chip: the chip row hides and the top-level mData list comes back.
        // For any other index the list shows the children of the last entry in subList, and last()
        // throws if subList is empty.
        flow.visibility = if (index == 0) View.GONE else View.VISIBLE
        if (index == 0) {
            mAdapter.setNewData(mData)
        } else {
            mAdapter.setNewData(subList.last().child)
        }
    }

    override fun selectShow(selectBean: AreaBean) {
        // Join the selected title region names with spaces, then append the chosen region
        val data = mTitleAdapter.data
        // Example: the path names A and B give "[A, B]". Brackets and commas become spaces, so the
        // result is " A  B ", and trimming leaves "A  B" with two spaces between the names. A
        // region name that contains a comma loses the comma.
        var regionPath = data.map {
            it.region_name.toString()
        }.toString()
        regionPath = regionPath.replace("[", " ")
        regionPath = regionPath.replace(",", " ")
        regionPath = regionPath.replace("]", " ")
        regionPath = regionPath.trim()

        if(mListener != null){
            // An empty path gives "", and the outer trim then drops the leading space, leaving
            // just the pick's name. The id sent is the id of the final pick only.
            mListener?.select("${regionPath} ${selectBean.region_name}".trim(), selectBean.id.toString())
        }
        // The dialog closes even when no listener was set.
        dismiss()
    }

    fun setListener(mListener: CityCallBack): CityDialog {
        this.mListener = mListener
        return this
    }

}
