/*
 * Order record with the same fields as HistoryBean, minus price.
 */
package com.lormetra.userwork.bean

data class OrderBean( var time : String,
                      var type : Int,
                      var state : String,// 状态
                      ){
}
