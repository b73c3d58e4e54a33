/*
 * A plain scroll view that sends its touch, size, detach, fling and draw events to an elasticity
 * helper. The view passes itself to the helper as an ElasticityHost. The helper reaches the base
 * behaviour through drawContent, superOnTouchEvent, isBeingDragged and showScrollBars.
 */
package com.renvinia.eleastictyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings({"unused", "SameParameterValue"})
public class ElasticityScrollView extends AbsorbScrollView implements ElasticityHost {
    // Built once field initialisers run, after the super constructor has returned.
    protected ScrollElasticityHelper elasticityHelper = new ScrollElasticityHelper(this);

    public ElasticityScrollView(Context context) {
        this(context, null);

    }

    public ElasticityScrollView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticityScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base view is built, so the helper can change its overscroll and draw
        // settings.
        elasticityHelper.applyAttributes(attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only consulted when elasticity is enabled, and a true result stops the base view from
        // intercepting.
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
        // Base layout updates first, then the helper refreshes its size from the new dimensions.
        elasticityHelper.updateSize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        elasticityHelper.onDetachedFromWindow();
    }

    @Override
    public void absorbGlows(int velocityX, int velocityY) {
        super.absorbGlows(velocityX, velocityY);
        // The base view and the helper both get the fling velocity, the base first.
        elasticityHelper.absorbGlows(velocityX, velocityY);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Skips base drawing here, so content is drawn only when the helper calls drawContent.
        elasticityHelper.draw(canvas);
    }

    @Override
    public boolean isBeingDragged() {
        // Exposes the base class's dragging flag to the helper.
        return mIsBeingDragged;
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    @Override
    public void showScrollBars() {
        // Gives the helper access to the protected awakenScrollBars.
        super.awakenScrollBars();
    }
}
