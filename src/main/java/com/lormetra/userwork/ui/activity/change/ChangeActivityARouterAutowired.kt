package com.lormetra.userwork.ui.activity.change

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by name to fill the activity's fields from its intent
class `ChangeActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(`object`: Any) {
        val substitute = `object` as ChangeActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
