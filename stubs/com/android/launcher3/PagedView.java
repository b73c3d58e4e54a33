/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

/** Pages laid out side by side, paged horizontally by touch with snapping. */
public abstract class PagedView extends ViewGroup {
    public static final int TOUCH_STATE_REST = 0, TOUCH_STATE_SCROLLING = 1;

    /** Page layout params: full-screen page and service page flags. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** Full-screen page (laid out without the pager's padding). */
        public boolean yp;
        /** Service page. */
        public boolean yq;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Touch state. */
    protected int xE = TOUCH_STATE_REST;
    /** Set while a multi-touch gesture is in progress; paging stops for it. */
    protected boolean xx;
    /** Page indicator, if any. */
    protected View xM;
    /** First and last visible page. */
    protected int[] ye = new int[2];
    protected int mTouchSlop;
    protected boolean mIsRtl;
    protected View.OnLongClickListener mLongClickListener;

    private int currentPage;
    private int nextPage = -1;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private final int flingVelocity;
    private float overshootTension;
    private int snapDuration = 550;
    private boolean firstLayout = true;

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledPagingTouchSlop();
        flingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        setWillNotDraw(false);
    }

    /** Default page layout params. */
    public LayoutParams hk() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return hk();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        mLongClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    private boolean isFullScreen(View child) {
        return child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).yp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean full = isFullScreen(child);
            int w = full ? width : width - getPaddingLeft() - getPaddingRight();
            int h = full ? height : height - getPaddingTop() - getPaddingBottom();
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = mIsRtl ? getChildCount() - 1 - i : i;
            int left = index * width + (isFullScreen(child) ? 0 : getPaddingLeft());
            int top = isFullScreen(child) ? 0 : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if ((firstLayout || scroller.isFinished()) && currentPage < getChildCount()) {
            scrollTo(ac(currentPage), 0);
            firstLayout = false;
        }
    }

    /** Page at an index. */
    public View X(int index) {
        return getChildAt(index);
    }

    /** Scroll x that shows the page. */
    public int ac(int index) {
        if (index < 0 || index >= getChildCount()) {
            return 0;
        }
        return (mIsRtl ? getChildCount() - 1 - index : index) * getMeasuredWidth();
    }

    /** Offset of the page while a layout transition runs (none here). */
    public int ad(int index) {
        return 0;
    }

    /** True while pages are being reordered. */
    public boolean V(boolean testTouchState) {
        return false;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNextPage() {
        return nextPage != -1 ? nextPage : currentPage;
    }

    public void setCurrentPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = -1;
        scrollTo(ac(currentPage), 0);
        invalidate();
    }

    public void setOvershootTension(float tension) {
        overshootTension = tension;
    }

    public void setScreenSnapDuration(int duration) {
        snapDuration = duration;
    }

    /** True when snapping overshoots. */
    protected boolean hD() {
        return overshootTension != 0;
    }

    /** Updates the overshoot before a snap. */
    protected void hE() {
    }

    /** True if the page may be snapped to. */
    protected boolean ae(int index) {
        return true;
    }

    /** Pages began moving. */
    public void fR() {
    }

    /** Pages stopped moving. */
    public void fS() {
    }

    /** A snap to a page begins. */
    protected void aa(int nextPage) {
    }

    /** A fling or drag ended with a snap; previous next page. */
    protected void aj(int previousNextPage) {
    }

    /** Snaps to a page with the default duration. */
    public void ah(int page) {
        t(page, snapDuration);
    }

    /** Snaps to a page. */
    public void t(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (!ae(page)) {
            page = currentPage;
        }
        aa(page);
        nextPage = page;
        fR();
        hE();
        int delta = ac(page) - getScrollX();
        Interpolator interpolator = hD() ? new OvershootInterpolator(overshootTension) : new DecelerateInterpolator();
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.max(duration, 0));
        invalidate();
        postOnAnimation(scrollStep);
    }

    /** Moves the snap on each frame, also when nothing is drawn. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            computeScroll();
            if (nextPage != -1) {
                postOnAnimation(this);
            }
        }
    };

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (nextPage != -1) {
            scrollTo(scroller.getFinalX(), 0);
            currentPage = nextPage;
            nextPage = -1;
            fS();
        }
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        int width = getMeasuredWidth();
        if (width > 0 && getChildCount() > 0) {
            int first = Math.max(0, getScrollX() / width);
            int last = Math.min(getChildCount() - 1, (getScrollX() + width - 1) / width);
            ye[0] = Math.min(first, last);
            ye[1] = last;
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                xx = false;
                xE = !scroller.isFinished() ? TOUCH_STATE_SCROLLING : TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                if (xE == TOUCH_STATE_REST && !xx && Math.abs(ev.getX() - downX) > mTouchSlop) {
                    xE = TOUCH_STATE_SCROLLING;
                    lastX = ev.getX();
                    fR();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (xE != TOUCH_STATE_SCROLLING) {
                    xE = TOUCH_STATE_REST;
                }
                break;
        }
        return xE == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        // Pointer-down and pointer-up events are not handled here, so a second finger is simply
        // ignored; Launcher3's PagedView tracks the active pointer id and hands the drag to
        // another finger when the first lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (xE == TOUCH_STATE_REST && Math.abs(ev.getX() - downX) > mTouchSlop) {
                    xE = TOUCH_STATE_SCROLLING;
                    fR();
                }
                if (xE == TOUCH_STATE_SCROLLING) {
                    // The drag has no bound here, so the pages can be pulled past the first or
                    // last page without limit; Launcher3's PagedView stops the scroll at the ends
                    // and shows an overscroll effect there.
                    scrollBy((int) (lastX - ev.getX()), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (xE == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, getMeasuredWidth());
                    int page = Math.round((float) getScrollX() / width);
                    if (Math.abs(velocity) > flingVelocity) {
                        page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                    }
                    if (mIsRtl) {
                        page = getChildCount() - 1 - page;
                    }
                    int previous = getNextPage();
                    t(page, snapDuration);
                    aj(previous);
                }
                xE = TOUCH_STATE_REST;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
