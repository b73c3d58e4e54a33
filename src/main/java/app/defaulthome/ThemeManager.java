package app.defaulthome;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the chosen icon theme and hands an applied one to its callback (the launcher's
 * ThemeModel): onThemeChanged on the applying thread, onThemeChangedUi on the main thread.
 */
public class ThemeManager {

    /**
     * Told when a theme was applied.
     */
    public interface Callback {
        void onThemeChanged();

        void onThemeChangedUi();
    }

    private static final String KEY_TYPE = "sp_key_theme_type";
    private static final String KEY_ID = "sp_key_theme_id";
    private static final String KEY_VERSION = "sp_key_theme_version";
    private static final String KEY_PACKAGE = "sp_key_theme_package";
    private static final String KEY_NAME = "sp_key_theme_name";

    private static final ThemeManager INSTANCE = new ThemeManager();

    private volatile boolean applying;
    private volatile Callback callback;
    /**
     * This is a cached copy of the saved theme; null means the next load reads the preferences
     * again.
     */
    private volatile ThemeInfo current;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isApplying() {
        return applying;
    }

    public void setApplying(boolean applying) {
        this.applying = applying;
    }

    public void clearCache() {
        // The next loadThemeInfo reads the preferences again.
        current = null;
    }

    /**
     * Saves the theme and has the callback apply it; the launcher gets it when the callback
     * reports the apply done (ThemeLoader state 0).
     */
    public void applyTheme(Context context, ThemeInfo themeInfo) {
        // The theme is saved before the state is set to 1 and before the callback runs, so the
        // callback reads the new theme.
        saveThemeInfo(context, themeInfo);
        // The state stays at 1 until the apply is reported done, so needsReload can redo an apply
        // that a process end cut short.
        ThemeLoader.getInstance().updateState(context, 1);
        // The callback is read into a local once, so a setCallback on another thread between the
        // check and the call cannot null it out.
        Callback cb = callback;
        if (cb != null) {
            cb.onThemeChanged();
        }
    }

    public void finishTheme() {
        Callback cb = callback;
        if (cb != null) {
            // The call is posted to the main looper, so it runs later even when finishTheme is
            // itself called on the main thread.
            new Handler(Looper.getMainLooper()).post(cb::onThemeChangedUi);
        }
    }

    /**
     * Fills the given info with the saved theme (the launcher's own icons when none is saved).
     */
    public ThemeInfo loadThemeInfo(Context context, ThemeInfo into) {
        // The cache is read once, and its values are copied into the argument, so callers never
        // hold the cached object.
        ThemeInfo saved = current;
        if (saved == null) {
            SharedPreferences sp = Utils.getSharedPrefs(context);
            saved = new ThemeInfo();
            // When nothing is saved these read as 0 and null, which is the launcher's own icons.
            saved.themeType = sp.getInt(KEY_TYPE, 0);
            saved.themeId = sp.getInt(KEY_ID, 0);
            saved.versionCode = sp.getInt(KEY_VERSION, 0);
            saved.packageName = sp.getString(KEY_PACKAGE, null);
            saved.name = sp.getString(KEY_NAME, null);
            current = saved;
        }
        into.themeType = saved.themeType;
        into.themeId = saved.themeId;
        into.versionCode = saved.versionCode;
        into.packageName = saved.packageName;
        into.name = saved.name;
        return into;
    }

    public ThemeInfo getCurrentTheme(Context context, ThemeInfo into) {
        // A null argument gets a fresh ThemeInfo.
        return loadThemeInfo(context, into != null ? into : new ThemeInfo());
    }

    public void saveThemeInfo(Context context, ThemeInfo info) {
        // The info is cloned so that later changes the caller makes to it do not reach the cache;
        // the cache answers at once, even before the asynchronous write lands.
        current = (ThemeInfo) info.clone();
        Utils.getSharedPrefs(context).edit()
                .putInt(KEY_TYPE, info.themeType)
                .putInt(KEY_ID, info.themeId)
                .putInt(KEY_VERSION, info.versionCode)
                .putString(KEY_PACKAGE, info.packageName)
                .putString(KEY_NAME, info.name)
                .apply();
    }

    /**
     * True while an applied theme has not reached the launcher (the process ended in between).
     */
    public boolean needsReload(Context context) {
        // Any non-zero state counts as pending.
        return ThemeLoader.getInstance().getState(context) != 0;
    }
}
