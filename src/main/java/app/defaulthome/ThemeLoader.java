package app.defaulthome;

import android.content.Context;

/**
 * Holds the launcher's ThemeService (CalendarThemeImpl) and the apply state: 1 while an applied
 * theme has not yet reached the launcher, 0 once it has.
 */
public class ThemeLoader {

    private static final String KEY_STATE = "sp_key_theme_apply_state";

    private static final ThemeLoader INSTANCE = new ThemeLoader();

    private final ThemeService themeService = new CalendarThemeImpl();

    public static ThemeLoader getInstance() {
        return INSTANCE;
    }

    public ThemeService getThemeService() {
        return themeService;
    }

    public boolean applyTheme(Context context, ThemeInfo themeInfo) {
        return themeService.applyTheme(context, themeInfo);
    }

    public void updateState(Context context, int state) {
        // apply() writes asynchronously, so a state set just before the process ends may not
        // persist.
        Utils.getSharedPrefs(context).edit().putInt(KEY_STATE, state).apply();
    }

    public int getState(Context context) {
        // The default 0 means that a device which never stored a state has nothing pending.
        return Utils.getSharedPrefs(context).getInt(KEY_STATE, 0);
    }
}
