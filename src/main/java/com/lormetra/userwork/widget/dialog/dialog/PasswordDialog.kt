/*
 * A password entry dialog. newInstance applies the no-frame style, setOnClickListener stores the
 * callback, and onCreateView wires the two buttons. Confirm reads the field text and compares its
 * length with PASSWORD_LENGTH before it hands the text on and closes; cancel only closes.
 */
package com.lormetra.userwork.widget.dialog.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.lormetra.userwork.R
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast

/**
 * Asks for the 6-digit wallet password and hands it to the listener; anything shorter is refused
 * with a hint and the dialog stays open.
 */
class PasswordDialog : DialogFragment() {

    interface OnPassWordDialogClickListener {
        /**
         * Receives the entered text; the dialog passes only text that has exactly PASSWORD_LENGTH
         * characters.
         */
        fun onConfirm(password: String?)
    }

    private var mListener: OnPassWordDialogClickListener? = null

    companion object {
        private const val PASSWORD_LENGTH = 6

        fun newInstance(): PasswordDialog {
            val fragment = PasswordDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    fun setOnClickListener(listener: OnPassWordDialogClickListener) {
        mListener = listener
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ResUtils.getDimenPixelSize(R.dimen.widget_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_password, container, false)
        val etPassword = view.findViewById<EditText>(R.id.widget_et_password)
        view.findViewById<View>(R.id.widget_tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.widget_tv_confirm).setOnClickListener {
            val password = etPassword.text.toString()
            // For example, five characters show the hint, and the dialog stays open with the text
            // still in the field.
            if (password.length != PASSWORD_LENGTH) {
                Toast.showShort(getString(R.string.widget_password_hint))
            } else {
                // The listener is called before dismiss; with none set, a valid entry only closes
                // the dialog.
                mListener?.onConfirm(password)
                dismiss()
            }
        }
        return view
    }
}
