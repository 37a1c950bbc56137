/*
 * Lazily creates an ApiService from RetrofitFactory on first use, for subclasses.
 */
package com.lormetra.userwork.net.repository

import com.lormetra.userwork.net.RetrofitFactory
import com.lormetra.userwork.net.api.ApiService

abstract class ApiRepository : BaseRepository() {
    /**
     * The renamed getter avoids a JVM signature clash with getApiService.
     */
    @get:JvmName("apiService")
    protected val apiService: ApiService by lazy {
        RetrofitFactory.instance.create(
            ApiService::class.java
        )
    }

    protected fun getApiService(): ApiService = apiService
}
