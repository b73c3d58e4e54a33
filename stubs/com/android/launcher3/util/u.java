/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import android.os.UserHandle;

import com.android.launcher3.aa;

/** PackageUserKey: a package and a user; v(item) loads the key of an item. */
public class u {
    public String packageName;
    public UserHandle user;

    public u(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }

    /** Sets this key from the item's target package; false if it has none. */
    public boolean v(aa info) {
        if (info.er() == null) {
            return false;
        }
        packageName = info.er().getPackageName();
        user = info.pJ;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof u && java.util.Objects.equals(packageName, ((u) o).packageName)
                && java.util.Objects.equals(user, ((u) o).user);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(packageName, user);
    }
}
