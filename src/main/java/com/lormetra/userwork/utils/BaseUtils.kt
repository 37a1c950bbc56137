/*
 * Exposes App.appContext to subclasses' static resource helpers.
 */
package com.lormetra.userwork.utils

import android.content.Context
import com.lormetra.userwork.App

open class BaseUtils {
    companion object {
        @JvmField
        var context: Context = App.appContext

        fun getContext(): Context = context
    }
}
