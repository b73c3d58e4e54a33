/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.app.ActivityOptions;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

/** Utilities. */
public class bf {
    /** Whether the device runs Android O or later. */
    public static final boolean AE = android.os.Build.VERSION.SDK_INT >= 26;
    private static final String PREFS = "com.android.launcher3.prefs";

    /** The home screen id (the first screen when none was set). */
    public static long ai(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("home_screen_id", 1L);
    }

    /** Sets the home screen id. */
    public static void c(Context context, long screenId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("home_screen_id", screenId).apply();
    }

    /** Clamps v to [min, max]. */
    public static float a(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Closes a cursor quietly. */
    public static void b(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Launch options that scale the app up from the view. */
    public static Bundle i(View v) {
        return ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight()).toBundle();
    }

    /** The view's rectangle on screen. */
    public static Rect j(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /** Trims whitespace, including non-breaking spaces. */
    public static String trim(CharSequence s) {
        return s == null ? null : s.toString().replaceAll("^[\\s\\u00a0]+|[\\s\\u00a0]+$", "");
    }
}
