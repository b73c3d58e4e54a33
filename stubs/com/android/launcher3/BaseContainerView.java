/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;

/** A full-screen container (all-apps) whose touches outside its content go to a target view. */
public abstract class BaseContainerView extends FrameLayout {
    /** Touch delegate toward the target view. */
    public static class Delegate extends TouchDelegate {
        private final Rect bounds = new Rect();

        Delegate(View delegate) {
            super(new Rect(), delegate);
        }

        /**
         * These bounds are only stored. The delegate keeps its empty rectangle and forwards no
         * touch, unlike Launcher3's, whose bounds decide that.
         */
        public void setBounds(int left, int top, int right, int bottom) {
            bounds.set(left, top, right, bottom);
        }
    }

    /** Touch delegate. */
    protected Delegate iJ;
    /** Padding around the target view that the delegate covers. */
    protected final Rect iG = new Rect();

    public BaseContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Initialisation hook of subclasses (called by them from their constructor). */
    protected void a(Context context, AttributeSet attrs, int defStyle) {
    }

    /** Sets the padding of the content. */
    protected void a(int left, int top, int right, int bottom) {
    }

    /** Layout hook. */
    protected void a(boolean changed, int left, int top, int right, int bottom) {
    }

    public abstract View getTouchDelegateTargetView();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (iJ == null && getTouchDelegateTargetView() != null) {
            iJ = new Delegate(getTouchDelegateTargetView());
        }
        if (iJ != null) {
            a(changed, left, top, right, bottom);
        }
    }
}
