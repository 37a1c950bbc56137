/*
 * Activity that, after the base onCreate runs, only forwards to SplashActivity through its router
 * path.
 */
package com.lormetra.userwork.ui.activity.splash

import android.os.Bundle

import com.lormetra.userwork.base.SupportActivity

class SplashActivity2 : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashActivity.start()
    }
}
