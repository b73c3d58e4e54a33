package app.defaulthome;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Stands in for skin.support's loader strategy (skin-support 3.x, not served), renamed into this
 * package. A strategy replaces the app's resources while its skin is loaded: the lookups return
 * a replacement, or null for none; then the engine looks for the resource that
 * getResourceName names in the app, and last keeps the original.
 */
public abstract class SkinStrategyBase {

    /**
     * The entry name of the resource that replaces resId under the skin: by default the
     * original's entry name with "_" and the skin name appended (colorPrimary under the skin
     * "custom" is colorPrimary_custom).
     */
    public String getResourceName(Context context, String skinName, int resId) {
        // Throws Resources.NotFoundException for an unknown resId; the engine's lookups catch it
        // and return null.
        return context.getResources().getResourceEntryName(resId) + "_" + skinName;
    }

    public ColorStateList getColorStateList(Context context, String skinName, int resId) {
        // Null means no direct replacement, so the engine tries the name from getResourceName.
        return null;
    }

    /**
     * SkinEngine's lookups never call this.
     */
    public ColorStateList getTintColorStateList(Context context, String skinName, int resId) {
        return null;
    }

    public Drawable getDrawable(Context context, String skinName, int resId) {
        return null;
    }

    /**
     * The strategy number under which skins are loaded with it.
     */
    public abstract int getType();
}
