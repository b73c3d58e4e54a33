/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.os.UserHandle;

/** Plain name of {@link e}; the base creates its apps as AppInfo. */
public class AppInfo extends e {
    public AppInfo(com.android.launcher3.compat.f info, UserHandle user, t iconCache) {
        super(info, user, iconCache);
    }
}
