package com.lormetra.userwork.ui.activity.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this class by name, so it keeps the generated naming scheme
class `WithdrawActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WithdrawActivity
        // A missing extra sets money to null, replacing the "0.00" default.
        substitute.money = substitute.intent.getStringExtra("money")
    }
}
