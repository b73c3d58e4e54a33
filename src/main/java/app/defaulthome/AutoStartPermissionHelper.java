/*
 * Picks a permission checker by SDK level and forwards check to it. openAutoStartSettings tries
 * that checker only above M, then falls back to starting a fixed explicit activity, and returns
 * whether any launch succeeded.
 */
package app.defaulthome;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AutoStartPermissionHelper implements PermissionHelper.PermissionChecker {

  private PermissionHelper.PermissionChecker delegate;

  public AutoStartPermissionHelper() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // Below M, this anonymous checker routes back into this object; openAutoStartSettings never
      // calls the delegate at those levels, so no loop arises.
      delegate = new LegacyPermissionChecker() {
        @Override
        public boolean isSupported() {
          return AutoStartPermissionHelper.this.isSupported();
        }

        @Override
        public boolean openAutoStartSettings(Context context) {
          return AutoStartPermissionHelper.this.openAutoStartSettings(context);
        }
      };
    } else {
      delegate = new ModernPermissionChecker();
    }
  }

  @Override
  public boolean check(Context context) {
    return delegate.check(context);
  }

  @Override
  public boolean openAutoStartSettings(Context context) {
    boolean success = false;
    // The test is strictly greater, so on M itself only the fallback runs.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      success = delegate.openAutoStartSettings(context);
    }
    if (!success) {
      try {
        Intent intent = new Intent("com.iqoo.secure");
        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        success = true;
      } catch (Exception e) {
      }
    }
    return success;
  }

  @Override
  public boolean isSupported() {
    return true;
  }
}
