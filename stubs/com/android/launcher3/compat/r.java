/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.compat;

import android.os.Process;
import android.os.UserHandle;

/** User handle helpers. */
public class r {
    /** The current user. */
    public static UserHandle kC() {
        return Process.myUserHandle();
    }
}
