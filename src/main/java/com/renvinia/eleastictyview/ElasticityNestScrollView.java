/*
 * A nested scroll view that passes its touch, size, detach, fling and draw events to an elasticity
 * helper. The view hands itself to the helper as an ElasticityHost. The helper then reaches the
 * base behaviour through drawContent, superOnTouchEvent, isBeingDragged and showScrollBars.
 */
package com.renvinia.eleastictyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings({"unused"})
public class ElasticityNestScrollView extends AbsorbNestedScrollView implements ElasticityHost {
    // Built when field initialisers run, which is after the super constructor returns.
    protected ScrollElasticityHelper elasticityHelper = new ScrollElasticityHelper(this);


    public ElasticityNestScrollView(Context context) {
        this(context, null);

    }

    public ElasticityNestScrollView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticityNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        elasticityHelper.applyAttributes(attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper is asked only when elasticity is enabled, and if it claims the event the base
        // view never sees it.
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Base teardown runs first, then the helper is told.
        elasticityHelper.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        elasticityHelper.updateSize();
    }

    @Override
    public void absorbGlows(final int velocityX, final int velocityY) {
        super.absorbGlows(velocityX, velocityY);
        // The base view absorbs the fling velocity first, then the helper receives the same
        // velocities.
        elasticityHelper.absorbGlows(velocityX, velocityY);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Base drawing is skipped here, so content appears only if the helper calls drawContent.
        elasticityHelper.draw(canvas);
    }

    @Override
    public boolean isBeingDragged() {
        return mIsBeingDragged;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Reaches the base draw, bypassing the override above.
        super.draw(canvas);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    @Override
    public void showScrollBars() {
        super.awakenScrollBars();
    }
}
