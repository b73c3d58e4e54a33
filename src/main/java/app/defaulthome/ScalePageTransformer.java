package app.defaulthome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * scale
 */
public class ScalePageTransformer extends PageTransformer implements ViewPager.PageTransformer {

    /**
     * A negative value lifts the pages by 2.5% of their height.
     */
    private static final float SCALE_OFFSET = -0.025f;

    /**
     * How far, in px, a page may lie past its neighbour's place and keep the scaled look; 0 keeps
     * the bound of 1.08 pages.
     */
    private int offscreenPageLimit;

    public ScalePageTransformer() {
    }

    /** For a pager whose pages keep the scaled look up to offscreenPageLimit px past one page. */
    public ScalePageTransformer(int offscreenPageLimit) {
        this.offscreenPageLimit = offscreenPageLimit;
    }

    @Override
    public void onPageAttached(View v, ViewGroup parent) {
        resetPage(v);
    }

    @Override
    public float getOverlapFactor() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 180;
    }

    /** As a ViewPager's transformer (the greeting card's pager). */
    @Override public void transformPage(View page, float position) {
        transformPage(position, page);
    }

    @Override public void transformPage(float position, View page) {
        // The bound is a little over one page, so a page just past neighbour distance keeps the
        // scaled look: 1.08 pages, or one page plus offscreenPageLimit px when one is given.
        float bound = offscreenPageLimit > 0 ? 1.0f + offscreenPageLimit / (float) page.getMeasuredWidth() : 1.0799999f;
        if (Math.abs(position) > bound) {
            resetPage(page);
            return;
        }

        if (initialStates == null) {
            setInitialState(page);
        }

        // translateX
        float pageWidth = (float) page.getMeasuredWidth();
        float pageHeight = (float) page.getMeasuredHeight();
        float margin = pageWidth * 0.03999999f;
        // The pages shift apart by 4% of their width per unit of position. For example, at
        // position 1 with width 1000 the shift is 80 - 40 = 40 px. Just right of 0 it is -40, and
        // just left of 0 it is +40.
        float translateX = 2 * margin * position;
        if (position > 0) {
            translateX -= margin;
        } else {
            translateX += margin;
        }

        // translationY
        float translationY = pageHeight * SCALE_OFFSET;

        page.setAlpha(1.0f);
        page.setTranslationX(translateX);
        page.setTranslationY(translationY);
        page.setScaleX(0.92f);
        page.setScaleY(0.92f);

        // rotate
        page.setPivotX(position <= 0 ? 0 : pageWidth);
        page.setPivotY(pageHeight / 2.0f);
        page.setRotation(0.0f);
        page.setRotationX(0.0f);
        page.setRotationY(0.0f);

        // for draw order
        page.setCameraDistance(PageTransformerConfig.CAMERA_DISTANCE_NEAR);
    }

    /**
     * The initial state is scaled to 0.92 and lifted, not reset to identity, so the center page
     * matches its neighbours.
     */
    @Override protected void setInitialState(View page) {
        float pageWidth = (float) page.getMeasuredWidth();
        float pageHeight = (float) page.getMeasuredHeight();
        float translateY = pageHeight * SCALE_OFFSET;

        page.setTranslationY(translateY);
        page.setTranslationX(0.0f);
        page.setPivotX(pageWidth / 2);
        page.setPivotY(pageHeight / 2);
        page.setScaleX(0.92f);
        page.setScaleY(0.92f);
        page.setRotationX(0.0f);
        page.setRotationY(0.0f);
        // for draw order
        page.setCameraDistance(PageTransformerConfig.CAMERA_DISTANCE_NEAR);
    }
}
