/*
 * Adds a Token header, read from UserInfo at request time, to each outgoing request whose full URL
 * contains the configured server address, and passes every other request on unchanged.
 */
package com.lormetra.userwork.net.interceptor

import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.state.UserInfo
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Describe: 请求拦截器，为本应用接口添加Token请求头
 */
class CommonRequestInterceptor : Interceptor{
    companion object {
        private const val METHOD_POST = "POST"
        private const val METHOD_GET = "GET"
        //通用请求参数
        private val COMMON_PARAMS = HashMap<String, String>()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var urlStr =request.url().url().toString()
        var builder = request.newBuilder()

        // 仅对本应用接口地址添加Token
        if (urlStr.contains(ApiConstants.APP_BASE_URL_IMAGE)) {
            // addHeader appends rather than replaces, so a request that already carries Token ends
            // up with two values.
            builder.addHeader("Token", UserInfo.instance.token)
        }

        return chain.proceed(builder.build())
    }
}
