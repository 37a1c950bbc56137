/*
 * Builds one shared Retrofit on the first use of instance, and create turns a service interface
 * into a callable implementation through it. Responses are parsed by a Gson with ResultAdapter
 * registered for BaseResponse, and calls can be returned as RxJava2 types. Requests go through an
 * OkHttp client that keeps cookies in SharedPreferences, logs each call and runs the app's request
 * and cache interceptors.
 */
package com.lormetra.userwork.net

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lormetra.userwork.App
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.interceptor.CommonRequestInterceptor
import com.lormetra.userwork.net.interceptor.RewriteCacheControlInterceptor
import com.lormetra.userwork.net.response.BaseResponse

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitFactory private constructor() {

    private val CONNECT_TIMEOUT = 30L
    private val READ_TIMEOUT = 30L
    private val WRITE_TIMEOUT = 30L
    private val retrofit: Retrofit

    init {
        //传入自定义的deserializer
        val gson: Gson =
            GsonBuilder()
                .registerTypeAdapter(BaseResponse::class.java, ResultAdapter())
                .create()

        // Retrofit asks converter factories in the order they were added and uses the first one
        // that returns a converter, so the Gson that carries ResultAdapter is placed first.
        retrofit = Retrofit.Builder()
            .baseUrl(ApiConstants.APP_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initOkHttpClient())
            .build()
    }

    companion object {
        /**
         * lazy uses synchronized initialisation by default, so concurrent first calls still build
         * a single Retrofit.
         */
        val instance: RetrofitFactory by lazy { RetrofitFactory() }
    }

    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    private fun initOkHttpClient(): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // App.instance must already be set before the first use of instance, because the cookie
        // store is built from it.
        val cookieJar = PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(App.instance)
        )
        // Application interceptors run in the order they are added, so the BASIC logger, which
        // records only request and response lines, logs the request before the two later
        // interceptors can change it.
        return OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(CommonRequestInterceptor())
            .addInterceptor(RewriteCacheControlInterceptor())
            .build()
    }
}
