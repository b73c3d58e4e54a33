/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ComponentName;

/** AppFilter: which apps the all-apps list shows. */
public class d {
    /** True if the app is shown; the launcher's own activities are not. */
    public boolean a(ComponentName app, String ownPackage) {
        // Launcher3's AppFilter shows every app.
        return !app.getPackageName().equals(ownPackage);
    }
}
