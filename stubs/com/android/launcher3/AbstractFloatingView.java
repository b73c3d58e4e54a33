/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A view floating over the launcher (a folder, a popup) that the back key closes. */
public abstract class AbstractFloatingView extends LinearLayout {
    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The animate flag is ignored and the view is removed at once, unlike Launcher3, which hands
     * closing to the subclass.
     */
    public final void close(boolean animate) {
        mIsOpen = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** A text field that takes the back key first, if any. */
    public ExtendedEditText getActiveTextView() {
        return null;
    }

    /** The view to log touches outside of. */
    public View getExtendedTouchView() {
        return null;
    }

    /** Closes every open floating view. */
    public static void a(Launcher launcher) {
        AbstractFloatingView view;
        while ((view = b(launcher)) != null) {
            view.close(false);
        }
    }

    /** The open floating view, or null. */
    public static AbstractFloatingView b(Launcher launcher) {
        ViewGroup layer = launcher.eR();
        if (layer == null) {
            return null;
        }
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            View child = layer.getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).mIsOpen) {
                return (AbstractFloatingView) child;
            }
        }
        return null;
    }

    public static AbstractFloatingView getTopOpenView(Launcher launcher) {
        return b(launcher);
    }
}
