package com.lormetra.userwork.ui.activity.order.appraise

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by name to fill the activity's fields from its intent
class `AppraiseActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(`object`: Any) {
        val substitute = `object` as AppraiseActivity
        substitute.id = substitute.intent.getStringExtra("id") ?: substitute.id
    }
}
