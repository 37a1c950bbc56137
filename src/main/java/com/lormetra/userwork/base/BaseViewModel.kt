package com.lormetra.userwork.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.net.repository.BaseRepository
import com.lormetra.userwork.state.State
import com.lormetra.userwork.utils.Util

/**
 * Creates its repository T itself, from the subclass's type argument. A repository whose
 * constructor takes a MutableLiveData<State> is given loadState, so its requests report through
 * it; any other is created with its no-arg constructor.
 */
abstract class BaseViewModel<T : BaseRepository>(application: Application) : AndroidViewModel(application) {

    val loadState = MutableLiveData<State>()

    /**
     * A field, so that subclasses can read it both as mRepository and through getMRepository().
     */
    @JvmField
    protected val mRepository: T = createRepository()

    fun getMRepository(): T = mRepository

    private fun createRepository(): T {
        val clazz = Util.getClass<T>(this)
        return try {
            clazz.getConstructor(MutableLiveData::class.java).newInstance(loadState)
        } catch (e: NoSuchMethodException) {
            clazz.getConstructor().newInstance()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every request the repository still runs for this view model.
        mRepository.unSubscribe()
    }
}
