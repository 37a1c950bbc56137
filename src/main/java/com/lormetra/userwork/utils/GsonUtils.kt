package com.lormetra.userwork.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    /**
     * A String comes out as the text itself, to be shown or logged; other values come out as JSON.
     */
    fun toJson(obj: Any?): String = if (obj is String) obj else gson.toJson(obj)

    fun <T> convertObj(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
