package app.defaulthome;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen icon theme (icon pack) and whether one is being applied.
 */
public class ThemeManager {

    private static final String KEY_TYPE = "sp_key_theme_type";
    private static final String KEY_PACKAGE = "sp_key_theme_package";
    private static final String KEY_NAME = "sp_key_theme_name";

    private static final ThemeManager INSTANCE = new ThemeManager();

    private volatile boolean applying;
    private volatile ThemeInfo current;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isApplying() {
        return applying;
    }

    public void setApplying(boolean applying) {
        this.applying = applying;
    }

    public void clearCache() {
        current = null;
    }

    public void applyTheme(Context context, ThemeInfo themeInfo) {
        current = (ThemeInfo) themeInfo.clone();
        Utils.getSharedPrefs(context).edit()
                .putInt(KEY_TYPE, themeInfo.themeType)
                .putString(KEY_PACKAGE, themeInfo.packageName)
                .putString(KEY_NAME, themeInfo.name)
                .apply();
    }

    public void finishTheme() {
    }

    /**
     * The saved theme, put in the given info (a new one for null); type 0 when none is saved.
     */
    public ThemeInfo getCurrentTheme(Context context, ThemeInfo into) {
        ThemeInfo info = into != null ? into : new ThemeInfo();
        ThemeInfo saved = current;
        if (saved == null) {
            SharedPreferences sp = Utils.getSharedPrefs(context);
            saved = new ThemeInfo();
            saved.themeType = sp.getInt(KEY_TYPE, 0);
            saved.packageName = sp.getString(KEY_PACKAGE, null);
            saved.name = sp.getString(KEY_NAME, null);
            current = saved;
        }
        info.themeType = saved.themeType;
        info.packageName = saved.packageName;
        info.name = saved.name;
        return info;
    }
}
