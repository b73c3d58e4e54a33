/*
 * Tints image-view drawables, text-view compound drawables, progress bars and switch buttons. The
 * single-colour entry points wrap the colour in a ColorStateList and pass it to setTintList, and
 * several methods are plain aliases of the same call. Drawables are mutated and wrapped with
 * DrawableCompat before tinting and then set back on the view, so other holders of the same
 * drawable keep their colour. Switch buttons get two-state lists: one for checked, one for every
 * other state.
 */
package app.defaulthome;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvinor.mimikkoui.toolkit.widget.SwitchButton;

/**
 * Tints the drawables of image views, text views (their compound drawables), progress bars and
 * switches.
 */
public class ImageTintHelper {

    public static void tintImageView(ImageView view, int color) {
        setTintList(view, ColorStateList.valueOf(color));
    }

    public static void tint(ImageView view, int color) {
        tintImageView(view, color);
    }

    public static void setImageColor(ImageView view, int color) {
        tintImageView(view, color);
    }

    public static void setTint(ImageView view, int color) {
        tintImageView(view, color);
    }

    public static void setTintList(ImageView view, ColorStateList tint) {
        // A null view, or an image view with no drawable, is left unchanged.
        if (view == null || view.getDrawable() == null) {
            return;
        }
        // wrap may return a different drawable object, so the tinted result is set back on the
        // view.
        view.setImageDrawable(tinted(view.getDrawable(), tint));
    }

    public static void tintTextView(TextView view, int color) {
        setTintList(view, ColorStateList.valueOf(color));
    }

    public static void tint(TextView view, int color) {
        tintTextView(view, color);
    }

    /**
     * Tints the text view's compound drawables, relative ones first.
     */
    public static void setTintList(TextView view, ColorStateList tint) {
        if (view == null) {
            return;
        }
        Drawable[] relative = view.getCompoundDrawablesRelative();
        Drawable[] absolute = view.getCompoundDrawables();
        Drawable[] drawables = new Drawable[4];
        // Top and bottom sit at indexes 1 and 3 in both arrays, so only start and end decide which
        // family is in use; absolute left/right are used when neither start nor end is set.
        boolean useRelative = relative[0] != null || relative[2] != null;
        for (int i = 0; i < 4; i++) {
            Drawable d = useRelative ? relative[i] : absolute[i];
            drawables[i] = d == null ? null : tinted(d, tint);
        }
        if (useRelative) {
            // Setting back through the same family keeps start and end drawables from being turned
            // into fixed left and right ones.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1],
                    drawables[2], drawables[3]);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                    drawables[2], drawables[3]);
        }
    }

    public static void tintProgressBar(ProgressBar progressBar, int color) {
        if (progressBar == null) {
            return;
        }
        ColorStateList tint = ColorStateList.valueOf(color);
        // Both the indeterminate and the determinate drawables take the tint, so the bar is
        // coloured in either mode.
        progressBar.setIndeterminateTintList(tint);
        progressBar.setProgressTintList(tint);
    }

    /**
     * Thumb and track take the colour when checked (the track half transparent); unchecked they
     * take a faded colour when uncheckedByTint, else grey.
     */
    public static void tintSwitchButton(SwitchButton button, int color, boolean uncheckedByTint) {
        if (button == null) {
            return;
        }
        // Alpha 0x66 is 102/255, about 40% opacity; the grey fallback is fully opaque.
        int unchecked = uncheckedByTint ? withAlpha(color, 0x66) : 0xFFBDBDBD;
        // Entries match in order: the first applies when checked, and the empty state set matches
        // every other state.
        int[][] states = {{android.R.attr.state_checked}, {}};
        button.setThumbTintList(new ColorStateList(states, new int[]{color, unchecked}));
        // The track reuses the same two colours at alpha 0x80, about half opaque.
        button.setTrackTintList(new ColorStateList(states,
                new int[]{withAlpha(color, 0x80), withAlpha(unchecked, 0x80)}));
    }

    public static void applyTint(SwitchButton button, int color, boolean uncheckedByTint) {
        tintSwitchButton(button, color, uncheckedByTint);
    }

    private static int withAlpha(int color, int alpha) {
        // Replaces the top byte, for example 0xFF2196F3 with alpha 0x80 gives 0x802196F3.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    private static Drawable tinted(Drawable drawable, ColorStateList tint) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }
}
