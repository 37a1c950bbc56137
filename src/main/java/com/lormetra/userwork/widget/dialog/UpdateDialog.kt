/*
 * A fixed-width dialog that offers a new version. newInstance gives it an empty argument Bundle
 * and the no-frame style; setContent writes the version and release notes into that Bundle, and
 * setmQuitListener stores the callback, both returning the dialog so they chain before it is
 * shown. onCreateView reads the Bundle back to fill the title and the notes, so the text survives
 * recreation, while the listener lives only in a field.
 */
package com.lormetra.userwork.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lormetra.userwork.R
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.widget.dialog.callback.QuitListener

/**
 * Offers a new app version. "Update" calls the QuitListener (which starts the download) and
 * closes; "Later" only closes.
 */
class UpdateDialog : DialogFragment() {

    private var mQuitListener: QuitListener? = null

    companion object {
        private const val ARG_VERSION = "version"
        private const val ARG_CONTENT = "content"

        fun newInstance(): UpdateDialog {
            val fragment = UpdateDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    /**
     * content is the release notes; an empty one is not shown.
     */
    fun setContent(version: String, content: String): UpdateDialog {
        // requireArguments throws when no Bundle is set, so this works only on a dialog made by
        // newInstance.
        requireArguments().putString(ARG_VERSION, version)
        requireArguments().putString(ARG_CONTENT, content)
        return this
    }

    fun setmQuitListener(listener: QuitListener): UpdateDialog {
        mQuitListener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        // The width comes from a shared dimension resource and the height follows the content.
        dialog?.window?.setLayout(ResUtils.getDimenPixelSize(R.dimen.widget_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_update, container, false)
        val content = requireArguments().getString(ARG_CONTENT)
        view.findViewById<TextView>(R.id.widget_tv_title).text =
            getString(R.string.widget_update_title, requireArguments().getString(ARG_VERSION))
        view.findViewById<TextView>(R.id.widget_tv_content).apply {
            text = content
            // Both null and "" hide the notes view, so the title then stands alone.
            visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.widget_tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.widget_tv_confirm).setOnClickListener {
            // The listener runs before the dialog closes; with none set, "Update" only closes.
            mQuitListener?.onQuit()
            dismiss()
        }
        return view
    }
}
