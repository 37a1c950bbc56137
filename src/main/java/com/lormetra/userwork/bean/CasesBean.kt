/*
 * Case record: image, content and state; show and select default to false.
 */
package com.lormetra.userwork.bean

data class CasesBean(
     var img : String,
     var content : String,
     var show : Boolean = false,
     var select : Boolean = false,
     var state : Int,
)
