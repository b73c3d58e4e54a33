/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import android.content.ComponentName;
import android.os.UserHandle;

/** Plain name of {@link b}. */
public class ComponentKey extends b {
    public ComponentKey(ComponentName componentName, UserHandle user) {
        super(componentName, user);
    }
}
