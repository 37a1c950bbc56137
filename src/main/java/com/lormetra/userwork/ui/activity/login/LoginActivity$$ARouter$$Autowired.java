package com.lormetra.userwork.ui.activity.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route extras into the fields of LoginActivity; ARouter finds this class by its name.
 */
public class LoginActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        // The cast throws if this injector is given anything other than a LoginActivity.
        LoginActivity substitute = (LoginActivity) object;

        // These keys must match the withString names in LoginActivity.start. A missing extra gives
        // null, except for stype, which keeps its "" for UserInfo.main.
        substitute.phone = substitute.getIntent().getStringExtra("phone");
        substitute.password = substitute.getIntent().getStringExtra("password");
        substitute.stype = substitute.getIntent().getStringExtra("stype") != null ? substitute.getIntent().getStringExtra("stype") : substitute.stype;
    }

}
