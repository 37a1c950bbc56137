package com.lormetra.userwork.net.repository

import com.lormetra.userwork.net.RetrofitFactory
import com.lormetra.userwork.net.api.ApiService

abstract class ApiRepository : BaseRepository() {
    /**
     * Created on first access, once per repository instance, not at construction.
     */
    protected val apiService: ApiService by lazy {
        RetrofitFactory.getInstance().create(
            ApiService::class.java
        )
    }
}
