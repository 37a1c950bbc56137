/*
 * Mutable data class pairing a show flag with a page number, defaulting to false and -1.
 */
package com.lormetra.userwork.utils.rx

data class Event(var isShow: Boolean = false, var page:Int=-1)
