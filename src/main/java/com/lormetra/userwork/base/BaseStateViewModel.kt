package com.lormetra.userwork.base

import android.app.Application
import com.lormetra.userwork.net.repository.BaseRepository

/**
 * The view model of the state fragments (BaseMVStateFragment): its repositories take loadState,
 * which the fragment observes to show loading, success and errors.
 */
abstract class BaseStateViewModel<T : BaseRepository>(application: Application) : BaseViewModel<T>(application)
