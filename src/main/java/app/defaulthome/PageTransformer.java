package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * A workspace page-turn effect: transforms each page by its offset from the screen centre, in
 * pages (0 = centred, 1 = one page to the left, -1 = one page to the right).
 */
public abstract class PageTransformer {

    /**
     * The initial transform set on the pages (alpha, translation x and y, scale x and y); null until
     * the first page is put in its initial state.
     */
    protected float[] initialStates;

    /** Overshoot tension of a page snap; 0 means none. */
    public abstract float getOverlapFactor();

    /**
     * position may be fractional while a page is scrolling.
     */
    public abstract void transformPage(float position, View page);

    public abstract void onPageAttached(View v, ViewGroup parent);

    /** Duration of a page snap, in ms. */
    public abstract int getDuration();

    public boolean shouldDrawOverlay() {
        return false;
    }

    /**
     * Puts the page back to no transformation.
     */
    public void resetPage(View page) {
        page.setAlpha(1.0f);
        page.setTranslationX(0.0f);
        page.setTranslationY(0.0f);
        page.setScaleX(1.0f);
        page.setScaleY(1.0f);
        // The centre pivot comes from the measured size, so an unmeasured page gets a pivot of 0,
        // 0.
        page.setPivotX(page.getMeasuredWidth() / 2.0f);
        page.setPivotY(page.getMeasuredHeight() / 2.0f);
        page.setRotation(0.0f);
        page.setRotationX(0.0f);
        page.setRotationY(0.0f);
    }

    /**
     * Puts the page in the effect's initial state (by default no transformation) and records it.
     */
    protected void setInitialState(View page) {
        resetPage(page);
        // Recorded after resetPage, so an override of resetPage decides what is stored here.
        initialStates = new float[]{page.getAlpha(), page.getTranslationX(), page.getTranslationY(),
                page.getScaleX(), page.getScaleY()};
    }
}
