package com.lormetra.userwork.ui.activity.order.price

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `OrderPriceActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    /**
     * Copies the "id" extra into orderId. If the extra is absent, orderId becomes null, not the
     * empty default.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderPriceActivity
        substitute.orderId = substitute.intent.getStringExtra("id")

    }
}
