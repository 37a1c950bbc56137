/*
 * A confirm or cancel dialog for one message. newInstance stores the message in the argument
 * Bundle, and onCreateView fills the text from that Bundle, so the message survives recreation;
 * setSetListener keeps the callback only in a field. Cancel only closes, while confirm calls the
 * listener first and then closes.
 */
package com.lormetra.userwork.widget.dialog.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lormetra.userwork.R
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.dialog.callback.NotificationListener

/**
 * Asks the user to confirm the given message; confirming calls the NotificationListener.
 */
class NotificationDialog : DialogFragment() {

    private var mListener: NotificationListener? = null

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String): NotificationDialog {
            val fragment = NotificationDialog()
            fragment.arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
            fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    fun setSetListener(listener: NotificationListener) {
        mListener = listener
    }

    override fun onStart() {
        super.onStart()
        // The width is the shared dialog width from resources; the height wraps the message.
        dialog?.window?.setLayout(ResUtils.getDimenPixelSize(R.dimen.widget_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_notification, container, false)
        view.findViewById<TextView>(R.id.widget_tv_content).text = requireArguments().getString(ARG_MESSAGE)
        view.findViewById<View>(R.id.widget_tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.widget_tv_confirm).setOnClickListener {
            // With no listener set, confirm ends the same way as cancel.
            mListener?.onSet()
            dismiss()
        }
        return view
    }
}
