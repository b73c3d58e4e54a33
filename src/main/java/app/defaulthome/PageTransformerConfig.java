package app.defaulthome;

/**
 * Camera distances of the page effects, in px: a 3D-turned page is drawn from far, a flat one from
 * near.
 */
public final class PageTransformerConfig {

    /**
     * For View.setCameraDistance: a larger distance flattens the perspective of a rotated page.
     */
    public static final float CAMERA_DISTANCE_FAR = 20000f;
    public static final float CAMERA_DISTANCE_NEAR = 8000f;

    private PageTransformerConfig() {
    }
}
