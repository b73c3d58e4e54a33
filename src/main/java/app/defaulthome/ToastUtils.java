/*
 * Every public method funnels into the private show, which ignores a null context or text and
 * builds the toast on the application context, not the caller's. The resource variants resolve
 * their string first. All of them except showLong use the short duration.
 */
package app.defaulthome;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short and long toasts shown through the application context.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, @StringRes int resId) {
        // getString runs before the null check in show, so a null context here throws instead of
        // being ignored.
        show(context, context.getString(resId));
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, @StringRes int resId) {
        show(context, context.getString(resId));
    }

    public static void showTextRes(Context context, @StringRes int resId) {
        show(context, context.getString(resId));
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
