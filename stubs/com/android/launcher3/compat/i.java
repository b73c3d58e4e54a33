/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

/** Obfuscated name of {@link LauncherAppsCompat}. */
public class i extends LauncherAppsCompat {
    i(Context context) {
        super(context);
    }

    public static i al(Context context) {
        return new i(context);
    }

    public void a(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        startActivityForProfile(component, user, sourceBounds, opts);
    }
}
