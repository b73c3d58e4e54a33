/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.allapps;

import com.android.launcher3.Launcher;

/** All-apps behaviour the launcher asks about. */
public class d {
    protected final Launcher launcher;

    public d(Launcher launcher) {
        this.launcher = launcher;
    }

    /** True if all-apps may switch straight to another panel while open. */
    public boolean jA() {
        return false;
    }
}
