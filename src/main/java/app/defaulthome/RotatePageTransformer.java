/*
 * Rotates pages about their vertical centre line while fading and sliding them by distance.
 * Switches take 330 ms with an overlap factor of 1.3. The centred page and pages more than one
 * page away are reset.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * rotate + alpha
 */
public class RotatePageTransformer extends PageTransformer {
    @Override
    public float getOverlapFactor() {
        return 1.3f;
    }

    @Override public void transformPage(float position, View page) {
        if (position == 0 || Math.abs(position) > 1) {
            resetPage(page);
        } else {
            if (initialStates == null) {
                setInitialState(page);
            }
            float pageWidth = (float) page.getMeasuredWidth();
            float pageHeight = (float) page.getMeasuredHeight();
            float pivotY = pageHeight / 2.0f;
            float scaleY = page.getScaleY();
            float translationY = page.getTranslationY();
            float originPivotY = page.getPivotY();
            // Alpha falls linearly with distance: position -0.25 gives 0.75.
            float alpha = 1 - Math.abs(position);
            float offset = translationY + (originPivotY - pivotY) * (1 - scaleY);
            page.setAlpha(alpha);
            page.setTranslationY(offset);
            // Slides the page by its own width times position: 0.5 on a 1080 px page moves it 540
            // px.
            page.setTranslationX(pageWidth * position);
            page.setPivotX(pageWidth / 2);
            page.setPivotY(pivotY);
            page.setRotation(0.0f);
            page.setRotationX(0.0f);
            // At position 0.5 the page is turned -45 degrees; at ±1 it is edge-on.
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
        return 330;
    }
}
