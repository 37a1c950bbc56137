/*
 * ARouter calls inject with the MyAppraiseInfoActivity being created. It reads the "type" int
 * extra, and if the extra is absent it keeps the field's current value, normally 1.
 */
package com.lormetra.userwork.ui.activity.appraise

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the "type" extra of the launching intent into the activity.
class `MyAppraiseInfoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MyAppraiseInfoActivity
    substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
  }
}
