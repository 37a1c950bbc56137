package com.lormetra.userwork.utils

import android.content.Context

object ContextUtils {

    /**
     * Screen width in pixels.
     */
    @JvmStatic
    fun getSreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Compares dotted version names part by part as numbers: -1 when version1 is older, 0 when
     * equal, 1 when newer. Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0".
     */
    fun compareVersion(version1: String, version2: String): Int {
        val parts1 = version1.split(".")
        val parts2 = version2.split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val v1 = parts1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val v2 = parts2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (v1 != v2) return if (v1 < v2) -1 else 1
        }
        return 0
    }
}
