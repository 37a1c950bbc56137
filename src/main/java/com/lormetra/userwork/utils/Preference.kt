/*
 * Kotlin property delegate over one SharedPreferences file. Each read or write opens the file
 * through App.instance and picks the typed getter or putter by the runtime type of the default or
 * of the new value. App.onCreate must have run before any use, since App.instance is lateinit.
 */
package com.lormetra.userwork.utils

import android.content.Context
import android.content.SharedPreferences
import com.lormetra.userwork.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under name; default is returned until a value
 * is stored. Boolean, String, Int and Long values are supported.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val FILE_NAME = "preference"

        private fun prefs(): SharedPreferences =
            App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /**
         * Removes every value stored through Preference.
         */
        fun clear() {
            prefs().edit().clear().apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = prefs()
        // The getter is chosen from default, e.g. a default of "" reads a String. A default of any
        // other type, or a null default, throws.
        return when (default) {
            is Boolean -> prefs.getBoolean(name, default)
            is String -> prefs.getString(name, default)
            is Int -> prefs.getInt(name, default)
            is Long -> prefs.getLong(name, default)
            else -> throw IllegalArgumentException("Unsupported preference type")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs().edit()
        when (value) {
            is Boolean -> editor.putBoolean(name, value)
            is String -> editor.putString(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        editor.apply()
    }
}
