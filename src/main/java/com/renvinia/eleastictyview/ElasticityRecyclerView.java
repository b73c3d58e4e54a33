/*
 * A RecyclerView that sends its touch, size, detach, fling and draw events to an elasticity
 * helper. The helper's orientation follows the layout manager: it is horizontal when the manager
 * can scroll horizontally and vertical otherwise. The base behaviour stays reachable through
 * drawContent and superOnTouchEvent.
 */
package com.renvinia.eleastictyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AbsorbRecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

@SuppressWarnings({"unused", "SameParameterValue"})
public class ElasticityRecyclerView extends AbsorbRecyclerView implements ElasticityHost {
    // Assigned only after the super constructor returns, so any setLayoutManager call made during
    // super construction finds it null.
    protected RecyclerElasticityHelper elasticityHelper = new RecyclerElasticityHelper(this);

    public ElasticityRecyclerView(Context context) {
        this(context, null);
    }

    public ElasticityRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticityRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        elasticityHelper.applyAttributes(attrs, defStyleAttr);
        // Covers a layout manager set during super construction, which the override below had to
        // skip.
        LayoutManager layout = getLayoutManager();
        if (layout != null)
            elasticityHelper.setOrientation(layout.canScrollHorizontally() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }


    @Override

    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // The null check on the helper guards calls from the super constructor, before field
        // initialisers have run.
        if (elasticityHelper != null && layout != null)
            elasticityHelper.setOrientation(layout.canScrollHorizontally() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If enabled and the helper claims the event, it is consumed before RecyclerView's own
        // handling.
        if (elasticityHelper.isElasticityEnabled() && elasticityHelper.onInterceptTouchEvent(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (elasticityHelper.isElasticityEnabled() && elasticityHelper.onTouchEvent(ev))
            return true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        elasticityHelper.updateSize();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Base drawing is left to the helper, which reaches it through drawContent.
        elasticityHelper.draw(canvas);
    }

    @Override
    public void absorbGlows(final int velocityX, final int velocityY) {
        // Unlike the scroll views, the base absorbGlows is not called, so only the helper reacts
        // to the fling velocity.
        elasticityHelper.absorbGlows(velocityX, velocityY);
    }

    @Override
    public boolean isBeingDragged() {
        // Dragging is read from RecyclerView's scroll state, not a dragging flag.
        return getScrollState() == SCROLL_STATE_DRAGGING;
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent ev) {
        // Lets the helper run RecyclerView's touch handling without recursing into the override
        // above.
        return super.onTouchEvent(ev);
    }


    @Override
    public void showScrollBars() {
        super.awakenScrollBars();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        elasticityHelper.onDetachedFromWindow();
    }


}
