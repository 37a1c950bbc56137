/*
 * Mutable data holder for a single content string, compared by value.
 */
package com.lormetra.userwork.bean

data class AboutUsBean(
     var content : String,
)
