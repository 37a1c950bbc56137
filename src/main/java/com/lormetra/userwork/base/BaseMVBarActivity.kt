/*
 * Toolbar activity base that obtains its view model from ViewModelProvider in initViewModel and
 * adds a countdown for a code button. sendCode makes the TextView unclickable and shows the
 * seconds left once per second. When the count ends, it restores the text and clickability.
 */
package com.lormetra.userwork.base

import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.lormetra.userwork.net.RxSchedulers
import com.lormetra.userwork.utils.Util
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

abstract class BaseMVBarActivity<VM : BaseViewModel<*>> : BaseBarActivity() {

    /**
     * ViewModel
     */
    lateinit var mViewModel: VM
        /**
         * Only this class and its subclasses can assign the view model.
         */
        protected set

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[Util.getClass(this)]
    }

    private var disposable: Disposable? = null
    fun sendCode(tv_code: TextView) {
        // take(61) keeps ticks 0 to 60, and map turns them into 60 down to 0, so the text runs
        // from 60s to 0s. A pause ends the stream early through bindUntilEvent, which also reaches
        // onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.PAUSE))
            .compose(RxSchedulers.getObservableScheduler())
            .take(61)
            .map { 60 - it }
            .doOnSubscribe { tv_code.isClickable = false }
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(aLong: Any) {
                    onNext(aLong as Long)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    tv_code.isClickable = true
                    tv_code.text = "获取验证码"
                }

                fun onNext(t: Long) {
                    tv_code.text = "${t}s"
                }

            })
    }
}
