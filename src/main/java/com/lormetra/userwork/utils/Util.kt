package com.lormetra.userwork.utils

import java.lang.reflect.ParameterizedType

object Util {
    /**
     * The first type argument of obj's direct superclass, e.g. the view model class of a screen
     * declared as BaseMVBarActivity<XViewModel>, or the repository class of XViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getClass(obj: Any): Class<T> {
        return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }
}
