package app.defaulthome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;

/**
 * Drawable lookups.
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * The drawable of a resource id, vector drawables included.
     */
    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
