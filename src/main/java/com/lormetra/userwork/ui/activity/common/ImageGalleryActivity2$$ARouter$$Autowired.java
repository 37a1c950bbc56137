/*
 * Fills ImageGalleryActivity2's routed fields from the launching intent. The two ints are read
 * directly. Both string lists arrive as string extras and are parsed by whichever
 * SerializationService ARouter finds.
 */
package com.lormetra.userwork.ui.activity.common;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ImageGalleryActivity2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject; if none is registered, both lists are skipped with
    // an error log and keep their current values.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImageGalleryActivity2 substitute = (ImageGalleryActivity2)target;
    // The field's current value doubles as the default, so an absent extra leaves it unchanged.
    substitute.mPosition = substitute.getIntent().getIntExtra("mPosition", substitute.mPosition);
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic ArrayList<String> type so the service
      // can rebuild a typed list.
      substitute.mSampleImages = (ArrayList<String>) serializationService.parseObject(substitute.getIntent().getStringExtra("mSampleImages"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mSampleImages' in class 'ImageGalleryActivity2' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.mImages = (ArrayList<String>) serializationService.parseObject(substitute.getIntent().getStringExtra("mImages"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mImages' in class 'ImageGalleryActivity2' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.isIndicator = substitute.getIntent().getIntExtra("isIndicator", substitute.isIndicator);
  }
}
