package app.defaulthome;

/**
 * Values shared by the page transition effects.
 */
public final class PageTransformerConfig {

    /** Camera distance of a page drawn over its neighbours. */
    public static final float CAMERA_DISTANCE_NEAR = 8000f;

    private PageTransformerConfig() {
    }
}
