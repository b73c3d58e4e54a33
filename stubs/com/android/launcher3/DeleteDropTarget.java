/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The drop target that removes a dragged item. */
public class DeleteDropTarget extends TextView {
    /**
     * This stub takes no drops, unlike Launcher3's delete target.
     */
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
