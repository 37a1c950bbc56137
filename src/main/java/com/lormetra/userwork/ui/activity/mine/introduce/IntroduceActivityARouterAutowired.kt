package com.lormetra.userwork.ui.activity.mine.introduce

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name, so the name must stay as it is.
class `IntroduceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Overwrites introduce with the "introduce" extra, null when absent.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if injected into any other type.
        val target = `object` as IntroduceActivity
        target.introduce = target.getIntent().getStringExtra("introduce")
    }
}
