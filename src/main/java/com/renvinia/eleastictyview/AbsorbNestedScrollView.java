/* Stands in for the elasticity library's NestedScrollView fork (com.renvinia.eleastictyview.AbsorbNestedScrollView), which no registry serves. */
package com.renvinia.eleastictyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.support.v4.widget.NestedScrollView;

/** A NestedScrollView that exposes whether it is being dragged and tells absorbGlows when a fling hits an edge. */
public class AbsorbNestedScrollView extends NestedScrollView {
    /** True from a move past the touch slop until the finger lifts. */
    protected boolean mIsBeingDragged;
    private final int touchSlop;
    private float downY;
    private int flingVelocityY;

    public AbsorbNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mIsBeingDragged = false;
                // Clearing the velocity on a new touch keeps an earlier fling from reporting at an
                // edge later.
                flingVelocityY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // |= keeps the flag once set, so moving back inside the slop does not clear it:
                // with slop 8 and down at 100, a move to 110 sets it.
                mIsBeingDragged |= Math.abs(ev.getY() - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // The tracking runs before super, so the flag is current while super handles the event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Remembered so onOverScrolled can report this start velocity when the fling reaches an
        // edge.
        flingVelocityY = velocityY;
        super.fling(velocityY);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only a fling reports, never a drag; the velocity is cleared first, so one fling reports
        // only once.
        if (clampedY && !mIsBeingDragged && flingVelocityY != 0) {
            int velocityY = flingVelocityY;
            flingVelocityY = 0;
            absorbGlows(0, velocityY);
        }
    }

    /** A fling reached an edge with this velocity; the view's own edge glow needs nothing more. */
    public void absorbGlows(int velocityX, int velocityY) {
    }
}
