/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;

import com.obvinor.mimikkoui.launcher3.customization.HiddenAppsModel;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

/** The launcher's process-wide parts as the app hider reaches them. */
public class LauncherApplication {
    private final ad app;

    private LauncherApplication(ad app) {
        this.app = app;
    }

    public static LauncherApplication getInstance(Context context) {
        return new LauncherApplication(ad.Q(context));
    }

    public AppHider getAppHider() {
        return new AppHider();
    }

    /** The hidden apps: listed by the model's all-apps list, saved by the app hider model. */
    public class AppHider {
        public HiddenAppsModel getRepository() {
            return (HiddenAppsModel) app.fY().um;
        }

        /** Shows a hidden app again: in the list, in the saved state and in all-apps. */
        public void removeHiddenApp(HiddenAppInfo info) {
            getRepository().removeHiddenApp(info);
            info.setHidden(false);
            app.fZ().showAppAsync(info);
            app.fY().bindAllApps();
        }
    }
}
