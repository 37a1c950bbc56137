/*
 * Application class. It publishes itself as the static instance and context, then initialises the
 * utility library and the ARouter router.
 */
package com.lormetra.userwork

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

class App : Application() {

    companion object {
        lateinit var instance: App
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Set first: the network layer, BaseUtils/ResUtils and Preference read them.
        instance = this
        appContext = applicationContext
        // Utils.getApp(), which BitmapUtil uses, returns the application registered here.
        Utils.init(this)
        ARouter.init(this)
    }
}
