/*
 * Gives each user role a number code, an id and a role string.
 */
package com.lormetra.userwork.constatnt

enum class UserType (val type: Int,val id: Int,val role:String){
    WORKER(1,10000,"1"),
    DESIGNER(2,10001,"2"),
    SUPERVISION(3,10002,"3"),
    MATERIAL(4,10003,"4"),
    BUSINESS(5,10004,"5")
}
