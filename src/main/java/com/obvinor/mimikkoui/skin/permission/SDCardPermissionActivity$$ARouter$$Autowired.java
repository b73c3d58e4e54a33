package com.obvinor.mimikkoui.skin.permission;

import app.defaulthome.SerializationService;
import app.defaulthome.AutowiredInjector;
import app.defaulthome.Router;

/**
 * Copies the "url" and "title" string extras onto the activity's fields; a missing extra leaves
 * that field null.
 */
public class SDCardPermissionActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up but not used by either string field.
    serializationService = Router.getInstance().navigation(SerializationService.class);
    SDCardPermissionActivity substitute = (SDCardPermissionActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
