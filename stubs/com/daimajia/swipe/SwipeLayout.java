/*
 * A horizontal swipe container in which a ViewDragHelper moves the last child between the left
 * padding and an offset of the first child's width, and dispatchSwipeEvent turns each position
 * into a status and listener events.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for SwipeLayout of com.daimajia.swipe (AndroidSwipeLayout), which no registry serves;
 * members carry the short names this project calls. The last child is the surface; dragging it
 * sideways reveals the first child (the bottom view) at the edge its layout_gravity names (the
 * right edge unless it says left/start). Released past half way or flung, it opens, else it closes.
 */
public class SwipeLayout extends FrameLayout {
    /** Where the surface stands. */
    public enum Status {
        Middle, Open, Close
    }

    /** Swipe events: a(l,xvel,yvel) release, a(l,dx,dy) move, a(l) start open, b open, c start close, d close. */
    public interface f {
        void a(SwipeLayout layout, float xvel, float yvel);

        void a(SwipeLayout layout, int leftOffset, int topOffset);

        void a(SwipeLayout layout);

        void b(SwipeLayout layout);

        void c(SwipeLayout layout);

        void d(SwipeLayout layout);
    }

    /** Answers true to keep a touch from starting a swipe. */
    public interface SwipeDenier {
        boolean shouldDenySwipe(MotionEvent event);
    }

    private final List<f> listeners = new ArrayList<>();
    private final List<SwipeDenier> deniers = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    private Status status = Status.Close;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /** Adds a swipe listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    /** Adds a denier asked at each touch. */
    public void a(SwipeDenier denier) {
        deniers.add(denier);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        return status;
    }

    public void close() {
        slideTo(getPaddingLeft());
    }

    private void slideTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            postInvalidateOnAnimation();
        } else {
            dispatchSwipeEvent(surface.getLeft() - getPaddingLeft(), 0);
        }
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private boolean bottomOnLeft() {
        View bottom = getBottomView();
        if (bottom == null) {
            return false;
        }
        // Only the horizontal part of the gravity counts, and vertical moves are clamped away,
        // whereas the library can also drag toward the top and bottom edges.
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) bottom.getLayoutParams()).gravity, getLayoutDirection());
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private int dragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private int openLeft() {
        return getPaddingLeft() + (bottomOnLeft() ? dragDistance() : -dragDistance());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int surfaceLeft = surface == null ? 0 : surface.getLeft();
        // Only the surface moves and the bottom view stays where FrameLayout puts it, as in the
        // library's LayDown mode, not its default PullOut mode, which slides the bottom view
        // along.
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass puts the surface back where the layout says; keep it where it stood.
        if (surface != null && status == Status.Open) {
            surface.offsetLeftAndRight(openLeft() - surface.getLeft());
        } else if (surface != null && status == Status.Middle) {
            surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
        }
    }

    private boolean denied(MotionEvent event) {
        for (SwipeDenier denier : deniers) {
            if (denier.shouldDenySwipe(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || denied(event)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || denied(event)) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getCapturedView() != null && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    /** Tells the listeners where the surface now stands, with start/end events on status changes. */
    private void dispatchSwipeEvent(int leftOffset, int topOffset) {
        View surface = getSurfaceView();
        Status old = status;
        int left = surface.getLeft();
        status = left == getPaddingLeft() ? Status.Close : left == openLeft() ? Status.Open : Status.Middle;
        for (f listener : new ArrayList<>(listeners)) {
            if (old == Status.Close && status != Status.Close) {
                listener.a(this);
            } else if (old == Status.Open && status != Status.Open) {
                listener.c(this);
            }
            listener.a(this, leftOffset, topOffset);
            if (status == Status.Open && old != Status.Open) {
                listener.b(this);
            } else if (status == Status.Close && old != Status.Close) {
                listener.d(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView() && dragDistance() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closed = getPaddingLeft();
            int open = openLeft();
            return Math.max(Math.min(closed, open), Math.min(Math.max(closed, open), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSwipeEvent(left - getPaddingLeft(), top - getPaddingTop());
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (f listener : new ArrayList<>(listeners)) {
                listener.a(SwipeLayout.this, xvel, yvel);
            }
            int closed = getPaddingLeft();
            int open = openLeft();
            float towardOpen = open < closed ? -xvel : xvel;
            // This opens past half the drag distance, whereas the library by default needs a
            // quarter of the way open when starting closed and three quarters when starting open.
            boolean pastHalf = Math.abs(releasedChild.getLeft() - closed) > dragDistance() / 2;
            boolean opening = towardOpen > dragHelper.getMinVelocity() || (towardOpen >= -dragHelper.getMinVelocity() && pastHalf);
            dragHelper.settleCapturedViewAt(opening ? open : closed, releasedChild.getTop());
            postInvalidateOnAnimation();
        }
    }
}
