/*
 * Selectable entry: image, int icon, pid, type, name, boolean state; all required.
 */
package com.lormetra.userwork.bean

data class SelectWorkBean (
     var img : String,
     var icon : Int,
     var pid : Int,
     var type : Int,
     var name : String,
     var state: Boolean
)
