/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import java.util.ArrayList;

/** AllAppsList: the apps of the all-apps list, with those added and removed since the last bind. */
public class b {
    /** All apps. */
    public final ArrayList<e> gB = new ArrayList<>();
    /** Added since the last bind. */
    public final ArrayList<e> gC = new ArrayList<>();
    /** Removed since the last bind. */
    public final ArrayList<e> gD = new ArrayList<>();
    /** Icon cache. */
    public final t gF;
    private final d filter;
    String ownPackage = "";

    public b(t iconCache, d appFilter) {
        gF = iconCache;
        filter = appFilter;
    }

    /** Adds an app unless filtered out or already there. */
    public void a(e info, com.android.launcher3.compat.f activityInfo) {
        // Ignores activityInfo and loads no icon, while Launcher3 fills the title and icon from
        // the icon cache.
        if (!filter.a(info.componentName, ownPackage)) {
            return;
        }
        for (e app : gB) {
            if (app.componentName.equals(info.componentName) && app.pJ.equals(info.pJ)) {
                return;
            }
        }
        gB.add(info);
        gC.add(info);
    }

    public void clear() {
        gB.clear();
        gC.clear();
        gD.clear();
    }

    public int size() {
        return gB.size();
    }

    public e A(int index) {
        return gB.get(index);
    }

    /** Removes the apps of a package. */
    public void a(String packageName, android.os.UserHandle user) {
        for (int i = gB.size() - 1; i >= 0; i--) {
            e info = gB.get(i);
            if (info.pJ.equals(user) && packageName.equals(info.componentName.getPackageName())) {
                gD.add(info);
                gB.remove(i);
            }
        }
    }
}
