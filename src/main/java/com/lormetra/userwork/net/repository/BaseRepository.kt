package com.lormetra.userwork.net.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the subscriptions of this repository's requests, so that they can all be disposed when
 * the view model that owns the repository is cleared.
 */
abstract class BaseRepository {
    private val mCompositeDisposable = CompositeDisposable()

    fun addSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    fun unSubscribe() {
        mCompositeDisposable.clear()
    }
}
