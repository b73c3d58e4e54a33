/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.popup;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.AbstractFloatingView;

/** The popup of an app's shortcuts. */
public class PopupContainerWithArrow extends AbstractFloatingView {
    public PopupContainerWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
