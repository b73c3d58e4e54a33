/*
 * Shrinks, fades and slides away only pages whose position lies strictly between 0 and 1; every
 * other page is reset. Scaling uses a left-edge pivot and a near camera. Switches take 270 ms with
 * no overlap.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * scale + alpha
 */
public class ZoomOutPageTransformer extends PageTransformer {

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
        return 270;
    }

    @Override public void transformPage(float position, View page) {
        // Only one side is animated: position 0, position 1 and every negative position are reset.
        if (position <= 0 || position >= 1) {
            resetPage(page);
        } else {
            if (initialStates == null) {
                setInitialState(page);
            }
            // common offset
            float pageWidth = (float) page.getMeasuredWidth();
            float pageHeight = (float) page.getMeasuredHeight();
            float pivotY = pageHeight / 2.0f;
            float scaleY = page.getScaleY();
            float scaleX = page.getScaleX();
            float translationY = page.getTranslationY();
            float originPivotY = page.getPivotY();
            float offset = translationY + (originPivotY - pivotY) * (1 - scaleY);

            // alpha
            float alpha = 1 - position;

            // translationY
            float translateY = offset;

            // scale factor
            float scaleFactor = 0.4f * alpha + 0.6f;

            // translationX
            float timeMove = 3;
            // Alpha is 1 − position, so position 0.25 gives 0.75. The left term recentres a page
            // already scaled in X: at scale 0.9 on a 1000 px page it is 50 px.
            float scaleXOffsetLeft = (1 - scaleX) * pageWidth / 2;
            // The scale factor is 0.4 × alpha + 0.6, running from 1 at the centre to 0.6 at one
            // page; position 0.5 gives 0.8, so this term is 0.2.
            float scaleXOffsetRight = 1 - scaleFactor;
            // The shrink is multiplied by three page widths: position 0.5 on a 1000 px page at
            // scale 1 gives 0 + 0.2 × 1000 × 3 = 600 px.
            float translateX = scaleXOffsetLeft + scaleXOffsetRight * pageWidth * timeMove;

            // scale
            scaleX *= scaleFactor;
            scaleY *= scaleFactor;

            // pivot
            // for rotate action
            page.setAlpha(alpha);
            page.setTranslationY(translateY);
            page.setTranslationX(translateX);
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            // A left-edge pivot makes the page shrink toward its left edge.
            page.setPivotX(0);
            page.setPivotY(pivotY);

            // rotation effect
            page.setRotation(0.0f);
            page.setRotationX(0.0f);
            page.setRotationY(0.0f);

            // for draw order
            page.setCameraDistance(PageTransformerConfig.CAMERA_DISTANCE_NEAR);
        }
    }
}
