package com.lormetra.userwork.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    /**
     * A String comes out quoted, as JSON: "abc" gives "\"abc\"".
     */
    fun toJson(obj: Any?): String = gson.toJson(obj)

    fun <T> convertObj(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
