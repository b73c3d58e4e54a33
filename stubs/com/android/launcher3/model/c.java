/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.model;

import com.android.launcher3.aa;

import java.util.ArrayList;

/** BgDataModel: the home-screen items loaded from the database; callers lock it while reading. */
public class c {
    /** All items. */
    public final ArrayList<aa> Ur = new ArrayList<>();
    /** Screen ids in order. */
    public final ArrayList<Long> screens = new ArrayList<>();

    public synchronized void clear() {
        Ur.clear();
        screens.clear();
    }
}
