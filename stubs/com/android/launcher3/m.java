/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.graphics.Rect;

/** DropTarget: a view that takes dropped items. */
public interface m {
    /** DragObject: what is being dragged. */
    class a {
        public int x, y;
        public aa dragInfo;
        public l dragSource;
        /** Whether the drop is cancelled (the item goes back). */
        public boolean nN;
    }

    /** True while it takes drops. */
    boolean cL();

    void a(a d);

    void b(a d);

    void c(a d);

    boolean d(a d);

    void e(a d);

    /** Its hit rectangle in the DragLayer. */
    void c(Rect outRect);

    /** Prepares accessibility drop. */
    void cN();
}
