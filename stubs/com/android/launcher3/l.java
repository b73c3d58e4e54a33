/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.view.View;

import app.defaulthome.DragController;

/** DragSource: a view items are dragged from. */
public interface l {
    /** A drop it started ended. */
    void a(View target, m.a d, boolean success, boolean ignore);

    /** Supports flinging to delete. */
    boolean dQ();

    /** Supports app info drop target. */
    boolean dR();

    float getIntrinsicIconScaleFactor();

    /** Fills the log target of an item. */
    void a(View v, aa info, DragController.Endpoint target, DragController.Endpoint targetParent);
}
