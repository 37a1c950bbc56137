package com.lormetra.userwork.ui.activity.sure

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this class by name to fill the activity's fields from its intent
class `SureActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(`object`: Any) {
        val substitute = `object` as SureActivity
        substitute.workerType = substitute.intent.getStringExtra("workerType") ?: substitute.workerType
        substitute.serviceId = substitute.intent.getStringExtra("serviceId") ?: substitute.serviceId
        substitute.addressId = substitute.intent.getStringExtra("addressId") ?: substitute.addressId
    }
}
