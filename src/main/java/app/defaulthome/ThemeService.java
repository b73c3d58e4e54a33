package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Set;

/**
 * Themed icons for the launcher: applies an icon theme and answers the icons of apps, shortcuts
 * and calendars under it (null where the theme has none).
 */
public interface ThemeService {
    boolean applyTheme(Context context, ThemeInfo themeInfo);

    /**
     * This overload and the next differ only in whether the app's own icon is given as a Bitmap or
     * as a Drawable.
     */
    Bitmap getThemeIcon(Context context, ComponentName cn, Bitmap originalIcon, int width, int height);

    Bitmap getThemeIcon(Context context, ComponentName cn, Drawable originalIcon, int width, int height);

    Bitmap getThemeShortcutIcon(Context context, ActivityIconInfo shortcutInfo, int iconDpi, int width, int height);

    Bitmap getCalendarDayIcon(Context context);

    Bitmap getCalendarIcon(Context context);

    void onDayChanged(Context context, int day);

    Bitmap getCalendarIconForDay(Context context, int day);

    /**
     * Packages whose calendar icon must be drawn again since the day changed, or null.
     */
    Set<String> getChangedCalendarPkgs(Context context);
}
