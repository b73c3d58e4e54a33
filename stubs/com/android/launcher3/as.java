/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.graphics.Rect;
import android.view.View;

/** Listeners of the overview page drag: a page is dragged over the top bar and may be dropped to delete it. */
public class as {
    /** Page drag progress. */
    public interface a {
        /** A page drag started (page view, page index). */
        void d(View page, int index);

        /** The page drag ended. */
        void cM();

        /** The page was dropped on the delete area; true if it was deleted. */
        boolean o(View page);

        /** The drag entered the delete area. */
        void p(View page);

        /** The drag moved over the delete area. */
        void q(View page);

        /** The drag left the delete area. */
        void r(View page);
    }

    /** Delete area. */
    public interface b {
        /** True if the page may be deleted. */
        boolean s(View page);

        /** True if the page is over the delete area. */
        boolean t(View page);

        /** True while the delete area takes drops. */
        boolean cL();

        /** The delete area's rectangle in the DragLayer. */
        void g(Rect outRect);
    }
}
