/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ComponentName;

/** LauncherAppWidgetInfo: a widget on the desktop. */
public class af extends aa {
    /** Provider. */
    public ComponentName tL;
    /** Restore flags. */
    public int restoreStatus;

    /** Tests a restore flag. */
    public boolean S(int flag) {
        return (restoreStatus & flag) == flag;
    }
}
