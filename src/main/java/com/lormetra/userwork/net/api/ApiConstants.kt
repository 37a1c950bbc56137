/*
 * Holds the server address, which the userwork.api system property can replace, and the response
 * codes that the observers switch on.
 */
package com.lormetra.userwork.net.api

/**
 * Describe: 请求地址及状态码
 */
object ApiConstants {
    const val BASE_URL = ""
    // 接口地址，系统属性 userwork.api 可改指其他服务器（如本机的后端）
    val APP_BASE_URL: String = System.getProperty("userwork.api", "http://api.service.example")!!
    @JvmField val APP_BASE_URL_IMAGE = APP_BASE_URL

    // 状态码
    const val SUCCESS = 0
    const val FAIL = -1
    const val NOT_LOGIN = -200


}
