package app.defaulthome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The workspace's page-turn effect and its snapping parameters. Only the plain effect (pages slide
 * without transformation) is known here; the chosen effects come with the page transformers.
 */
public class TransformConstants {

    /** Overshoot tension of a page snap; 0 means no overshoot. */
    private static final float DEFAULT_OVERSHOOT_TENSION = 0f;
    /** Duration of a page snap, in ms. */
    private static final int DEFAULT_SNAP_DURATION = 550;

    private final Context context;

    public TransformConstants(Context context) {
        this.context = context;
    }

    /**
     * Applies the effect to a page at the given offset (0 = centred, ±1 = one page aside).
     */
    public void applyTransform(float offset, View page) {
        resetTransform(page, (ViewGroup) page.getParent());
    }

    /**
     * Puts a page back to no transformation.
     */
    public void resetTransform(View page, ViewGroup parent) {
        page.setTranslationX(0);
        page.setTranslationY(0);
        page.setRotation(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }

    public boolean isServantPageEffectEnabled() {
        return false;
    }

    public float getOvershootTension() {
        return DEFAULT_OVERSHOOT_TENSION;
    }

    public int getScreenSnapDuration() {
        return DEFAULT_SNAP_DURATION;
    }

    /**
     * True if the effect was changed since the parameters were last read.
     */
    public boolean isChanged() {
        return false;
    }
}
