package app.defaulthome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.content.res.AppCompatResources;

/**
 * Drawables by resource id (vectors included) and checked-state drawables.
 */
public class DrawableUtils {

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        // AppCompatResources also inflates vector drawables on older platforms.
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * A drawable showing checked when the view is checked, else normal.
     */
    public static Drawable createCheckBoxDrawable(Drawable normal, Drawable checked) {
        StateListDrawable drawable = new StateListDrawable();
        // The checked state must be added before the empty set, which matches every state and
        // would otherwise hide it.
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Same as createCheckBoxDrawable, with arguments in the same order.
     */
    public static Drawable createCheckedStateDrawable(Drawable unchecked, Drawable checked) {
        return createCheckBoxDrawable(unchecked, checked);
    }
}
