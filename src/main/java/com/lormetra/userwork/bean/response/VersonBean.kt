/*
 * Holds two required, non-null strings: app_current_version and app_current_version_down_ur,
 * neither with a default.
 */
package com.lormetra.userwork.bean.response

data class VersonBean(
    val app_current_version: String,
    val app_current_version_down_ur: String
)
