/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/** ItemInfo: an item of the home screen, its place (container, screen, cell) and type. */
public class aa extends ItemInfo {
    /** Item types (qF). */
    public static final int TYPE_APP = 0, TYPE_SHORTCUT = 1, TYPE_FOLDER = 2, TYPE_DEEP_SHORTCUT = 6;
    /** Containers (lc). */
    public static final long CONTAINER_DESKTOP = -100, CONTAINER_HOTSEAT = -101;

    public long id = -1;
    /** Container. */
    public long lc = -1;
    /** Screen id (the rank in the hotseat). */
    public long lb = -1;
    /** Cell x and y. */
    public int li = -1;
    public int lj = -1;
    /** Item type. */
    public int qF;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    /** User. */
    public UserHandle pJ = Process.myUserHandle();

    public Intent getIntent() {
        return null;
    }

    /** Target component. */
    public ComponentName er() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + qF + " container=" + lc + " screen=" + lb
                + " cell(" + li + "," + lj + ") title=" + title + ")";
    }
}
