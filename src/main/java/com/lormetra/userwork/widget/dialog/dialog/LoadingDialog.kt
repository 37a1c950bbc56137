/*
 * A title-less, frameless DialogFragment that only inflates the spinner layout; newInstance sets
 * an empty argument Bundle and the no-frame style, and it keeps no state or listener, so the
 * caller alone decides when it is shown and dismissed.
 */
package com.lormetra.userwork.widget.dialog.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lormetra.userwork.R

/**
 * A spinner shown while a submission runs; the caller dismisses it.
 */
class LoadingDialog : DialogFragment() {

    companion object {
        fun newInstance(): LoadingDialog {
            val fragment = LoadingDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }
}
