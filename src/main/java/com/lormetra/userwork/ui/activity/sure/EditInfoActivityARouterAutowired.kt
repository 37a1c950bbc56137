/*
 * Fills the route-extra fields of EditInfoActivity from its launching intent, cast from the target
 * the router hands to inject.
 */
package com.lormetra.userwork.ui.activity.sure

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into the matching fields of [EditInfoActivity].
 * ARouter finds this class by its name.
 */
class `EditInfoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as EditInfoActivity
    // For workerType, serviceId and addressId, a missing extra keeps the field's current default
    // instead of replacing it with null.
    substitute.workerType = substitute.intent.getStringExtra("workerType") ?: substitute.workerType
    substitute.serviceId = substitute.intent.getStringExtra("serviceId") ?: substitute.serviceId
    substitute.addressId = substitute.intent.getStringExtra("addressId") ?: substitute.addressId
    substitute.id = substitute.intent.getStringExtra("id")
  }
}
