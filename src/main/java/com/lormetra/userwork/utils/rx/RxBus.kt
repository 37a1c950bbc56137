package com.lormetra.userwork.utils.rx

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * App-wide event bus: an event posted reaches the subscribers of its class that are registered at
 * that moment (no replay).
 */
class RxBus private constructor() {
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> = bus.ofType(eventType)

    /**
     * Ends a subscription made on toFlowable; null or already disposed is ignored.
     */
    fun unregister(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    companion object {
        private val sInstance = RxBus()

        fun getInstance(): RxBus = sInstance
    }
}
