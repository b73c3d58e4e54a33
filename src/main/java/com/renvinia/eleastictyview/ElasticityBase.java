/* Stands in for part of the elasticity library (com.renvinia.eleastictyview), which no registry serves. */
package com.renvinia.eleastictyview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** Elastic overscroll: dragging past an edge shifts the content, which springs back on release. */
public class ElasticityBase {
    /**
     * Only 40% of finger travel moves the content: a 100 px drag past an edge shifts it 40 px.
     */
    private static final float DRAG_RATIO = 0.4f;
    private static final int MAX_FLING_OFFSET_DP = 24;

    protected final View mView;
    private int orientation = LinearLayout.VERTICAL;
    private float lastPos;
    /**
     * Shift of the content in pixels along the orientation; positive when pulled past the top or
     * left edge, negative past the far edge, 0 at rest.
     */
    private float offset;
    private ValueAnimator releaseAnimator;

    public ElasticityBase(View view) {
        mView = view;
    }

    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isElasticityEnabled() {
        return true;
    }

    private float pos(MotionEvent ev) {
        return orientation == LinearLayout.VERTICAL ? ev.getY() : ev.getX();
    }

    private boolean canScroll(int direction) {
        return orientation == LinearLayout.VERTICAL ? mView.canScrollVertically(direction)
                : mView.canScrollHorizontally(direction);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPos = pos(ev);
        }
        // True whenever the content is shifted, including during the spring-back, so the stretch
        // handling gets the gesture instead of a child.
        return offset != 0;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos(ev);
                // A new touch halts the spring-back at its current offset, so the content can be
                // caught mid-bounce.
                cancelRelease();
                return false;
            case MotionEvent.ACTION_MOVE: {
                float delta = pos(ev) - lastPos;
                lastPos = pos(ev);
                // Stretching begins only when moving toward an edge the view cannot scroll past,
                // such as dragging down at the top; once stretched, every move keeps adjusting the
                // offset.
                boolean stretching = offset != 0 || (delta > 0 && !canScroll(-1)) || (delta < 0 && !canScroll(1));
                if (!stretching) {
                    return false;
                }
                float next = offset + delta * DRAG_RATIO;
                // A move that would cross zero stops at 0 instead: offset 10 with delta -40 gives
                // next -6, which is clamped to 0.
                offset = (offset > 0 && next < 0) || (offset < 0 && next > 0) ? 0 : next;
                mView.invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0) {
                    animateTo(offset, 0);
                    return true;
                }
                return false;
        }
        return false;
    }

    private void cancelRelease() {
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
        }
    }

    private void animateTo(float... values) {
        cancelRelease();
        releaseAnimator = ValueAnimator.ofFloat(values);
        releaseAnimator.setDuration(300);
        releaseAnimator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            mView.invalidate();
        });
        releaseAnimator.start();
    }

    public void updateSize() {
    }

    /** Draws the content shifted by the stretch. */
    public void draw(Canvas canvas) {
        // Restoring to the saved count keeps the shift out of later drawing; the view must
        // implement ElasticityHost, whose drawContent draws into the shifted canvas.
        int save = canvas.save();
        if (orientation == LinearLayout.VERTICAL) {
            canvas.translate(0, offset);
        } else {
            canvas.translate(offset, 0);
        }
        ((ElasticityHost) mView).drawContent(canvas);
        canvas.restoreToCount(save);
    }

    /** A fling hit an edge: the content bounces by an amount that grows with the velocity. */
    public void absorbGlows(int velocityX, int velocityY) {
        int velocity = orientation == LinearLayout.VERTICAL ? velocityY : velocityX;
        float max = MAX_FLING_OFFSET_DP * mView.getResources().getDisplayMetrics().density;
        // The bounce is opposite the fling at a fortieth of its speed, capped at 24 dp: 2000 px/s
        // gives -50 px, held to -48 at density 2.
        float bounce = Math.max(-max, Math.min(max, -velocity / 40f));
        if (bounce != 0) {
            animateTo(0, bounce, 0);
        }
    }

    public void onDetachedFromWindow() {
        // Stops the animator so it no longer writes offset or invalidates a detached view.
        cancelRelease();
        offset = 0;
    }
}
