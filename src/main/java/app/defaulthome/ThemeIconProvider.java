package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * The icons of one loaded theme; each answers null where the theme has no icon.
 */
public interface ThemeIconProvider {
    /**
     * Loads the theme; false when it cannot be used.
     */
    boolean loadTheme(Context context, ThemeInfo themeInfo);

    void onDestroy();

    /**
     * The icon of a calendar app showing the given day of month; null for other apps.
     */
    Bitmap getCalendarIcon(ComponentName cn, int day);

    /**
     * This is the theme's replacement for the app's icon, unlike decorateIcon, which starts from
     * the app's own icon.
     */
    Bitmap getThemedIcon(ComponentName cn);

    /**
     * The theme's look given to an app's own icon.
     */
    Bitmap decorateIcon(Bitmap icon, ComponentName cn);

    Bitmap getDayIcon(int day);

    Bitmap getDefaultDayIcon();

    Bitmap getIconById(int day);

    boolean hasCalendarSupport();
}
