/*
 * Combines a cube-style turn with zoom and fade. A page less than one page from the centre is
 * rotated up to 45 degrees about its centre line, faded, slid, and scaled relative to its current
 * scale. The centred page and far pages are reset. Switches take 330 ms with no overlap.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * scale + alpha + cube
 */
public class ZoomCubePageTransformer extends PageTransformer {

    @Override
    public void onPageAttached(View v, ViewGroup parent) {
        super.resetPage(v);
    }

    @Override
    public float getOverlapFactor() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 330;
    }

    @Override public void transformPage(float position, View page) {
        if (position == 0 || Math.abs(position) > 1) {
            resetPage(page);
        } else {
            if (initialStates == null) {
                setInitialState(page);
            }
            // common offset
            float pageWidth = (float) page.getMeasuredWidth();
            // The offset below moves the pivot to mid-height without shifting the page vertically,
            // as in the cube transformer.
            float pageHeight = (float) page.getMeasuredHeight();
            float pivotY = pageHeight / 2.0f;
            float scaleY = page.getScaleY();
            float scaleX = page.getScaleX();
            float translationY = page.getTranslationY();
            float originPivotY = page.getPivotY();
            float offset = translationY + (originPivotY - pivotY) * (1 - scaleY);

            // alpha
            float alpha = 1 - Math.abs(position);

            // translationY
            float translateY = offset;

            // translationX
            float translateX = pageWidth * position - pageWidth * Math.abs(position) * 0.3f;
            // Before this line, on a 1000 px page, position 0.5 gives 500 − 150 = 350 and position
            // -0.5 gives -500 − 150 = -650. The result is then scaled by the page's current X
            // scale.
            translateX *= scaleX;

            // scale factor
            float scaleFactor = 1 + 0.3f * position;

            // scale
            scaleX *= scaleFactor;
            // The factor is 1 + 0.3 × position, so position 0.5 enlarges the current scale by 1.15
            // and position -0.5 shrinks it to 0.85.
            scaleY *= scaleFactor;

            // pivot
            // for rotate action
            page.setAlpha(alpha);
            page.setTranslationY(translateY);
            page.setTranslationX(translateX);
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setPivotX(pageWidth / 2.0f);
            page.setPivotY(pivotY);

            // rotation effect
            page.setRotation(0.0f);
            page.setRotationX(0.0f);
            // Half the cube's angle: position -1 gives 45 degrees and position 0.5 gives -22.5.
            page.setRotationY(-45 * position);

            // for draw order
            page.setCameraDistance(PageTransformerConfig.CAMERA_DISTANCE_FAR);
        }
    }
}
