/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/** LauncherActivityInfoCompat: a launchable activity of a user. */
public class f {
    private final Context context;
    private final ActivityInfo info;
    private final UserHandle user;

    public f(Context context, ActivityInfo info, UserHandle user) {
        this.context = context;
        this.info = info;
        this.user = user;
    }

    public ComponentName getComponentName() {
        return new ComponentName(info.packageName, info.name);
    }

    public CharSequence getLabel() {
        return info.loadLabel(context.getPackageManager());
    }

    public Drawable getIcon() {
        return info.loadIcon(context.getPackageManager());
    }
}
