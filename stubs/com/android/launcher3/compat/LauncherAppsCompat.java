/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;

/** Starts an app's main activity in a user profile. */
public class LauncherAppsCompat {
    private final LauncherApps launcherApps;
    private final Context context;

    LauncherAppsCompat(Context context) {
        this.context = context;
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // Gives a new object on every call in this stub, unlike Launcher3, which keeps one
        // instance.
        return new LauncherAppsCompat(context);
    }

    public void startActivityForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        if (user == null || user.equals(Process.myUserHandle())) {
            // The current user's app starts as an activity of this user, as the launcher's own taps do.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setSourceBounds(sourceBounds);
            context.startActivity(intent, opts);
            return;
        }
        launcherApps.startMainActivity(component, user, sourceBounds, opts);
    }
}
