package app.defaulthome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.common.utils.PreferenceUtils;

/**
 * The workspace's page-turn effect, the one chosen in settings (settings_key_effect_type), and its
 * snapping parameters.
 */
public class TransformConstants {

    private static final String KEY_EFFECT_TYPE = "settings_key_effect_type";

    private final Context context;
    /**
     * -1 matches no stored type, so the first isChanged always builds a transformer.
     */
    private int effectType = -1;
    private PageTransformer transformer;

    public TransformConstants(Context context) {
        this.context = context;
        // This call sets transformer, so the other methods never find it null.
        isChanged();
    }

    /** The transformer of an effect type (the transition_effect values); an unknown one does nothing. */
    private static PageTransformer create(int type) {
        switch (type) {
            case 0: return new DefaultPageTransformer();
            case 1: return new CubePageTransformer();
            case 2: return new FadePageTransformer();
            case 3: return new OverlayPageTransformer();
            case 4: return new RotatePageTransformer();
            case 5: return new ScalePageTransformer();
            case 6: return new StaticPageTransformer();
            case 7: return new ZoomCubePageTransformer();
            case 8: return new ZoomOutPageTransformer();
            // Any other stored value gets a transformer that does nothing.
            default: return new NullPageTransformer();
        }
    }

    /**
     * Applies the effect to a page at the given offset (0 = centred, ±1 = one page aside). The page
     * starts from no transformation each time, since some effects scale what they read back.
     */
    public void applyTransform(float offset, View page) {
        transformer.resetPage(page);
        transformer.transformPage(offset, page);
    }

    /**
     * Puts a page back to no transformation.
     */
    public void resetTransform(View page, ViewGroup parent) {
        transformer.resetPage(page);
    }

    public boolean isServantPageEffectEnabled() {
        // This is always false.
        return false;
    }

    public float getOvershootTension() {
        // This returns the transformer's overlap factor as the overshoot tension.
        return transformer.getOverlapFactor();
    }

    public int getScreenSnapDuration() {
        return transformer.getDuration();
    }

    /**
     * True if the effect was changed in settings since it was last read; then the new one is used.
     */
    public boolean isChanged() {
        // The preference is read on every call, so a settings change is picked up on the next
        // check.
        int type = PreferenceUtils.getInt(context, KEY_EFFECT_TYPE, 0);
        if (type == effectType) {
            return false;
        }
        effectType = type;
        // A new transformer is built only when the type differs; the old one and any state it held
        // are dropped.
        transformer = create(type);
        return true;
    }
}
