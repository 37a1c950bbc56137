/*
 * Copies OrderInfoActivity's type and id fields from the launching Intent when ARouter injection
 * is run on the activity. type keeps its current value if the "type" extra is missing. id is read
 * with no fallback value.
 */
package com.lormetra.userwork.ui.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderInfoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OrderInfoActivity substitute = (OrderInfoActivity) object;
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        substitute.id = substitute.getIntent().getStringExtra("id");
    }
}
