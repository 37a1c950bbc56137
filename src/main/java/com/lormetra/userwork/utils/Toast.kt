/*
 * Shows short toast text through the utility library's ToastUtils.
 */
package com.lormetra.userwork.utils

import com.blankj.utilcode.util.ToastUtils

object Toast {
    fun showShort(text: String) {
        ToastUtils.showShort(text)
    }
}
