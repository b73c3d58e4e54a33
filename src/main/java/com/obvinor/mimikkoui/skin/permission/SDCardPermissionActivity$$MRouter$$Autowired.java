/*
 * Copies the "url" and "title" string extras of the target's launching intent into its fields. The
 * target must be an SDCardPermissionActivity, or the cast throws a ClassCastException.
 */
package com.obvinor.mimikkoui.skin.permission;

import app.defaulthome.JsonConverter;
import app.defaulthome.Injector;
import app.defaulthome.JsonService;

public class SDCardPermissionActivity$$MRouter$$Autowired implements Injector {
  private JsonConverter serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is created but not used by either string field.
    serializationService = new JsonService();
    SDCardPermissionActivity substitute = (SDCardPermissionActivity)target;
    // getStringExtra returns null for a missing extra, so either field may end up null.
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
