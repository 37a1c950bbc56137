package com.lormetra.userwork.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * No OkHttp cache is configured, so there are no cache headers to rewrite: requests pass through.
 */
class RewriteCacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
