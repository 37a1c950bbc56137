/*
 * During ARouter injection, this copies the "type" int extra from the activity's intent into
 * AppointmentActivity.type. When the extra is absent, the field keeps its existing default.
 */
package com.lormetra.userwork.ui.activity.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 *Function:  支持AppointmentActivity属性的ARouter自动注入类
 */
class `AppointmentActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as AppointmentActivity
        target.type = target.intent.getIntExtra("type",target.type)


    }
}
