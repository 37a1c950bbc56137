package com.lormetra.userwork.ui.activity.logon;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ARouter locates this injector by the "$$ARouter$$Autowired" class name suffix.
public class LogonActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Every field is read from the target's current intent.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Target must be a LogonActivity, or the cast fails. Only isLogon falls back to its current
    // value when its extra is absent; the string fields take whatever getStringExtra returns.
    LogonActivity substitute = (LogonActivity) target;
    // Field autowired
    substitute.isLogon = substitute.getIntent().getBooleanExtra("isLogon", substitute.isLogon);
    // Field autowired
    substitute.realname = substitute.getIntent().getStringExtra("realname");
    // Field autowired
    substitute.gender = substitute.getIntent().getStringExtra("gender");
    // Field autowired
    substitute.age = substitute.getIntent().getStringExtra("age");
    // Field autowired
    substitute.avatar = substitute.getIntent().getStringExtra("avatar");
    // Field autowired
    substitute.idCard = substitute.getIntent().getStringExtra("idCard");
    // Field autowired
    substitute.idId = substitute.getIntent().getStringExtra("idId");
    // Field autowired
    substitute.imageId = substitute.getIntent().getStringExtra("imageId");
    // Field autowired
    substitute.addressId = substitute.getIntent().getStringExtra("addressId");
    // Field autowired
    substitute.serviceId = substitute.getIntent().getStringExtra("serviceId");
    // Field autowired
    substitute.store_cover = substitute.getIntent().getStringExtra("store_cover");
    // Field autowired
    substitute.store_name = substitute.getIntent().getStringExtra("store_name");
    // Field autowired
    substitute.address = substitute.getIntent().getStringExtra("address");
    // Field autowired
    substitute.brief_introduction = substitute.getIntent().getStringExtra("brief_introduction");
    // Field autowired
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
