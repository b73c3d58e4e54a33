/* Stands in for part of the elasticity library (com.renvinia.eleastictyview), which no registry serves. */
package com.renvinia.eleastictyview;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** A scrolling view that stretches at its edges through an ElasticityBase. */
public interface ElasticityHost {
    boolean isBeingDragged();

    /** Draws the view's own content. */
    void drawContent(Canvas canvas);

    boolean superOnTouchEvent(MotionEvent ev);

    void showScrollBars();

    /**
     * Same signature as ElasticityBase.absorbGlows, so a host can pass the call straight through.
     */
    void absorbGlows(int velocityX, int velocityY);
}
