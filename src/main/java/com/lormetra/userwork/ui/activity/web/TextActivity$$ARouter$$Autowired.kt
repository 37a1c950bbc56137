/*
 * Copies the "content" intent extra into a TextActivity when inject is called with one; passing
 * any other object fails the cast with a ClassCastException.
 */
package com.lormetra.userwork.ui.activity.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TextActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t: TextActivity = `object` as TextActivity
        // A missing extra yields null, which replaces the field's initial empty string.
        t.content = t.intent.getStringExtra("content")
    }
}
