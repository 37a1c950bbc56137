package com.lormetra.userwork.ui.activity.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route extras into the fields of AgreementActivity; ARouter finds this class by its name.
 */
public class AgreementActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        // The cast throws if this injector is given anything other than an AgreementActivity.
        AgreementActivity substitute = (AgreementActivity) object;

        // getStringExtra returns null for a missing key, and that null replaces the empty-string
        // default.
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.content = substitute.getIntent().getStringExtra("content");
    }

}
