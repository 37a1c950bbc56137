package com.lormetra.userwork.net.api

/**
 * Describe: 请求地址及状态码
 */
object ApiConstants {
    const val BASE_URL = ""
    const val APP_BASE_URL = "http://api.service.example"
    const val APP_BASE_URL_IMAGE = "http://api.service.example"

    // 状态码
    const val SUCCESS = 0
    const val FAIL = -1
    const val NOT_LOGIN = -200


}
