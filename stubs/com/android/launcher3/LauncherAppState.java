/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;

/** Plain name of {@link ad}; the single instance is a LauncherAppState. */
public class LauncherAppState extends ad {
    LauncherAppState(Context context) {
        super(context);
    }

    public static LauncherAppState getInstance(Context context) {
        return create(context);
    }

    public static LauncherAppState getInstanceNoCreate() {
        return existing();
    }
}
