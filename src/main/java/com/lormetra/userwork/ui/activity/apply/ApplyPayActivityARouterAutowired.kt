/*
 * Copies the extras that ApplyPayActivity.start puts on the intent into the activity's public
 * fields. Each string field is overwritten even when its extra is absent, which leaves it null.
 * isMember falls back to the field's current value when its extra is missing.
 */
package com.lormetra.userwork.ui.activity.apply

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name to fill the activity's fields from its intent
class `ApplyPayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast assumes the target is an ApplyPayActivity; any other object throws
        // ClassCastException.
        val substitute = `object` as ApplyPayActivity
        substitute.advice_id = substitute.intent.getStringExtra("advice_id")
        substitute.month_price = substitute.intent.getStringExtra("month_price")
        substitute.year_price = substitute.intent.getStringExtra("year_price")
        substitute.month_price_three = substitute.intent.getStringExtra("month_price_three")
        substitute.year_price_half = substitute.intent.getStringExtra("year_price_half")
        substitute.isMember = substitute.intent.getBooleanExtra("isMember", substitute.isMember)
    }
}
