/*
 * History entry with time, price, numeric type and state kept as text.
 */
package com.lormetra.userwork.bean

data class HistoryBean(
     var time : String,
     var price : String,
     var type : Int,
     var state : String,// 状态
){
}
