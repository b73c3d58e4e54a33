/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import android.content.ComponentName;
import android.os.UserHandle;

/** ComponentKey: a component together with its user. */
public class b {
    public final ComponentName componentName;
    public final UserHandle user;

    public b(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof b)) {
            return false;
        }
        b other = (b) o;
        return java.util.Objects.equals(componentName, other.componentName) && java.util.Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(componentName, user);
    }

    @Override
    public String toString() {
        return componentName + "#" + user;
    }
}
