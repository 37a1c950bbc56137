package com.lormetra.userwork.net.response

/**
 * Bean基类，所有返回数据都是以下格式
 */
open class BaseResponse<T>(
    var data: T,
    var code: Int,
    var msg: String = "",
    var sqlLog: List<Any>
)
