package com.lormetra.userwork.widget.picker.utils

import android.content.Intent
import android.net.Uri
import com.lormetra.userwork.widget.picker.ImageSelectActivity

object PicturePickerUtils {
    /**
     * The Uris the picker returned, in the order chosen; empty when there are none.
     */
    fun obtainResult(data: Intent?): List<Uri> =
        data?.getParcelableArrayListExtra<Uri>(ImageSelectActivity.EXTRA_RESULT) ?: emptyList()
}
