/*
 * Holds image file details; every property is a var, so callers can update it in place.
 */
package com.lormetra.userwork.bean.response

data class ImageBean(

    var id: Int,
    var fileName: String,
    var url: String,
    var size: Int,
    var unit: String,
    var index: Int,
    var unit_chs: String

)
