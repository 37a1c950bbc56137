/*
 * Shows a bottom-anchored dialog that lists ServiceItemBean entries through ServiceAdapter, with
 * confirm and cancel buttons. setData fills mData, and onCreateView hands that same list to the
 * adapter. The caller registers a ServiceCallBack with setListener before showing the dialog.
 * Confirm passes the adapter's getSelectString and getServiceString results to the listener and
 * closes the dialog. Cancel only closes it.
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
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.dialog.adapter.ServiceAdapter
import com.lormetra.userwork.widget.dialog.callback.ServiceCallBack

class ServiceSelectDialog : DialogFragment(), View.OnClickListener {

    companion object {

        var TAG_BOTTOM_DIALOG: String = "ServiceDialog"
        /**
         * Sets the frameless style with no title before the dialog is created, as
         * DialogFragment.setStyle requires.
         */
        fun newInstance(): ServiceSelectDialog {

            val fragment = ServiceSelectDialog()
            val args = Bundle()
            fragment.arguments = args
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    private var mListener: ServiceCallBack? = null
    private val mData = mutableListOf<ServiceItemBean>()
    private val mAdapter by lazy {
        ServiceAdapter()
    }

    /**
     * Copies into the existing mData list, because the adapter holds that list once onCreateView
     * has run.
     */
    fun setData(data: List<ServiceItemBean>): ServiceSelectDialog {
        mData.clear()
        mData.addAll(data)
        mAdapter.notifyDataSetChanged()
        return this
    }

    override fun onStart() {
        super.onStart()
        // Uses the same sizing as the city dialog: content width, dp_460 height, pinned to the
        // bottom. The window exists by onStart.
        if (dialog != null && dialog!!.window != null) {
            val window = dialog!!.window
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ResUtils.getDimenPixelSize(R.dimen.dp_460))
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_select_service, container, false)
        val rv = view.findViewById<RecyclerView>(com.lormetra.userwork.R.id.rv)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv)
        // The adapter receives mData itself, so later setData calls change the rows it shows.
        mAdapter.setNewData(mData)
        return view
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither button and falls through to the else
        // branch, doing nothing.
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_confirm -> {
                // With no listener set, the results are dropped, but the dialog still closes.
                mListener?.selectService(mAdapter.getSelectString(), mAdapter.getServiceString())
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Returns this dialog so the call can be chained with setData after newInstance.
     */
    fun setListener(mListener: ServiceCallBack): ServiceSelectDialog {
        this.mListener = mListener
        return this
    }

}
