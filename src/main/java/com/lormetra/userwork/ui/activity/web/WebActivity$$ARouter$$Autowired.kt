/*
 * Copies the "url" intent extra into a WebActivity when inject is called with one; passing any
 * other object fails the cast with a ClassCastException.
 */
package com.lormetra.userwork.ui.activity.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t: WebActivity = `object` as WebActivity
        // A missing extra yields null, which replaces the field's default address.
        t.url = t.intent.getStringExtra("url")
    }
}
