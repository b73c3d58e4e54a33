package app.defaulthome;

import android.content.res.ColorStateList;
import android.graphics.Color;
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
        if (view == null || view.getDrawable() == null) {
            return;
        }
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
        boolean useRelative = relative[0] != null || relative[2] != null;
        for (int i = 0; i < 4; i++) {
            Drawable d = useRelative ? relative[i] : absolute[i];
            drawables[i] = d == null ? null : tinted(d, tint);
        }
        if (useRelative) {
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
        progressBar.setIndeterminateTintList(tint);
        progressBar.setProgressTintList(tint);
    }

    public static void setTint(ProgressBar progressBar, int color) {
        tintProgressBar(progressBar, color);
    }

    /**
     * Tints the switch's thumb and (lighter) track with color when on; when off, with color too if
     * uncheckedByTint, else grey.
     */
    public static void applyTint(SwitchButton view, int color, boolean uncheckedByTint) {
        int off = uncheckedByTint ? color : Color.LTGRAY;
        int[][] states = {{android.R.attr.state_checked}, {}};
        view.setThumbTintList(new ColorStateList(states, new int[]{color, off}));
        view.setTrackTintList(new ColorStateList(states,
                new int[]{(color & 0xffffff) | 0x4d000000, (off & 0xffffff) | 0x4d000000}));
    }

    private static Drawable tinted(Drawable drawable, ColorStateList tint) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }
}
