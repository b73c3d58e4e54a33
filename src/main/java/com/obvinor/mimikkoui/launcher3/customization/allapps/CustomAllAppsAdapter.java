/*
 * Subclasses the launcher's all-apps class, is built from a Launcher, and makes its jA check
 * return true unconditionally.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import com.android.launcher3.Launcher;

public class CustomAllAppsAdapter extends com.android.launcher3.allapps.d {

    public CustomAllAppsAdapter(Launcher launcher) {
        super(launcher);
    }

    @Override
    public boolean jA() {
        return true;
    }


}
