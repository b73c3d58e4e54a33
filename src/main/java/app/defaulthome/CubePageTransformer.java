/*
 * Turns pages like the faces of a cube during a swipe: a page less than one page from the centre
 * rotates about the vertical edge facing the centre page, and every other page is reset. Pages do
 * not overlap, and a switch takes 400 ms.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * cube rotation between pages
 */
public class CubePageTransformer extends PageTransformer {
    @Override
    public float getOverlapFactor() {
        return 0;
    }

    @Override public void transformPage(float position, View page) {
        // The centred page (position 0) and pages more than one page away get their untransformed
        // state back.
        if (position == 0 || Math.abs(position) > 1) {
            resetPage(page);
        } else {
            // The initial state is captured once, from the first page that needs transforming.
            if (initialStates == null) {
                setInitialState(page);
            }
            float pageWidth = (float) page.getMeasuredWidth();
            float pageHeight = (float) page.getMeasuredHeight();
            float pivotY = pageHeight / 2.0f;
            float scaleY = page.getScaleY();
            float translationY = page.getTranslationY();
            float originPivotY = page.getPivotY();
            // Compensates for moving the pivot to mid-height under Y scaling: if the pivot drops
            // by 100 px on a page scaled to 0.9, the translation shifts by 100 × 0.1 = 10 px, so
            // the page stays put.
            float offset = translationY + (originPivotY - pivotY) * (1 - scaleY);
            page.setAlpha(1.0f);
            page.setTranslationY(offset);
            // Pages at negative positions hinge on their left edge and pages at positive positions
            // on their right edge.
            page.setPivotX(position < 0 ? 0 : pageWidth);
            page.setPivotY(pivotY);
            page.setRotation(0.0f);
            page.setRotationX(0.0f);
            // The angle grows linearly with distance: position 0.5 gives -45 degrees, and position
            // -1 gives 90 degrees, edge-on.
            page.setRotationY(-90 * position);

            // for draw order
            page.setCameraDistance(PageTransformerConfig.CAMERA_DISTANCE_FAR);
        }
    }


    @Override
    public void onPageAttached(View v, ViewGroup parent) {
        super.resetPage(v);
    }

    @Override
    public int getDuration() {
        return 400;
    }
}
