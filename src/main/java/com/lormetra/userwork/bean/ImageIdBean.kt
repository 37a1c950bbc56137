/*
 * Holds an integer id and url, plus an index position.
 */
package com.lormetra.userwork.bean

data class ImageIdBean(
     var id : Int,
     var url: String,
     var index : Int,
)
