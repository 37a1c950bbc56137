/*
 * Holds two integer counts, each explained by its own comment below.
 */
package com.lormetra.userwork.bean.response

data class HomeBean(
    //待预约
    val wait_appointment: Int,
    //待沟通
    val wait_communicate: Int
)
