/*
 * Copies the "introduce" string extra from ShopActivity's launching intent into its introduce
 * field and keeps the field's default text when the extra is missing.
 */
package com.lormetra.userwork.ui.activity.mine.introduce

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired"
class `ShopActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)
        // The argument must be a ShopActivity; any other type makes this cast throw.
        val substitute = `object` as ShopActivity
        substitute.introduce = substitute.intent.getStringExtra("introduce") ?: substitute.introduce
        
    }

}
