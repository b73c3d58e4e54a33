/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.util.TouchController;

/** The launcher's root: it takes the window insets and routes touches to drags and touch controllers. */
public class DragLayer extends FrameLayout {
    private Launcher launcher;
    private TouchController quickMenuController;
    private TouchController activeController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
    }

    public void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setQuickMenuTransitionController(TouchController controller) {
        quickMenuController = controller;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        if (launcher != null) {
            launcher.f(rect);
        }
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (launcher != null && launcher.fd().isDragging()) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeController = null;
        }
        if (quickMenuController != null && quickMenuController.onControllerInterceptTouchEvent(ev)) {
            activeController = quickMenuController;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (launcher != null && launcher.fd().isDragging()) {
            return launcher.fd().onTouchEvent(ev);
        }
        if (activeController != null) {
            return activeController.onControllerTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /** A descendant's rectangle in this layer. */
    public float a(View descendant, Rect r) {
        // Each view's own transform (translation, scale) counts, as the user sees it.
        float[] corners = {0, 0, descendant.getWidth(), descendant.getHeight()};
        for (View v = descendant; v != this && v != null; ) {
            v.getMatrix().mapPoints(corners);
            View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
            for (int i = 0; i < 4; i += 2) {
                corners[i] += v.getLeft() - (parent != null ? parent.getScrollX() : 0);
                corners[i + 1] += v.getTop() - (parent != null ? parent.getScrollY() : 0);
            }
            v = parent;
        }
        r.set(Math.round(Math.min(corners[0], corners[2])), Math.round(Math.min(corners[1], corners[3])),
                Math.round(Math.max(corners[0], corners[2])), Math.round(Math.max(corners[1], corners[3])));
        // This stub always returns a fixed 1, whereas the public Launcher3 DragLayer returns the
        // scale gathered from the views between the descendant and this layer.
        return 1f;
    }

    /** A descendant's top-left in this layer. */
    public float b(View descendant, int[] coord) {
        Rect r = new Rect();
        a(descendant, r);
        coord[0] = r.left;
        coord[1] = r.top;
        // As above, a fixed 1 comes back here, while Launcher3 returns the accumulated scale.
        return 1f;
    }
}
