package app.defaulthome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the page transition effects: moves, scales and turns a page by its position relative to
 * the current page (0 in view, -1 one page left, 1 one page right).
 */
public abstract class PageTransformer implements ViewPager.PageTransformer {

    /** The page's translation, scale and rotation before the effect first moved it. */
    protected float[] initialStates;

    public abstract void onPageAttached(View v, ViewGroup parent);

    public abstract float getOverlapFactor();

    public abstract int getDuration();

    public abstract void transformPage(float position, View page);

    @Override
    public void transformPage(View page, float position) {
        transformPage(position, page);
    }

    protected void setInitialState(View page) {
        initialStates = new float[]{page.getTranslationX(), page.getTranslationY(), page.getScaleX(),
                page.getScaleY(), page.getRotation(), page.getRotationX(), page.getRotationY()};
    }

    /** Clears the effect: the page shows unmoved, unscaled and opaque. */
    protected void resetPage(View page) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
    }
}
