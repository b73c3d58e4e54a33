package app.defaulthome;

/**
 * Maps a resource id to the id that replaces it under the custom skin; 0 means no replacement.
 */
public interface SkinResTable {

    int getColorResId(int resId);

    /**
     * Same rule as getColorResId: 0 means the drawable is not replaced.
     */
    int getDrawableResId(int resId);
}
