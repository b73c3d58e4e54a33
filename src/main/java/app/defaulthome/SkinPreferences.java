package app.defaulthome;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for skin.support's SkinPreference (skin-support 3.x, not served), renamed into this
 * package: the name and strategy of the loaded skin, kept across starts. An empty name means the
 * default skin.
 */
public class SkinPreferences {

    private static final String FILE_NAME = "skin_preferences";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static volatile SkinPreferences sInstance;

    private final SharedPreferences prefs;

    private SkinPreferences(Context context) {
        // The application context, so the instance never holds an activity.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        // Each call replaces the instance; every instance reads the same file.
        sInstance = new SkinPreferences(context);
    }

    /**
     * Null until SkinEngine.init has run.
     */
    public static SkinPreferences getInstance() {
        return sInstance;
    }

    public String getSkinName() {
        // Returns "" when nothing is saved, which means the default skin.
        return prefs.getString(KEY_SKIN_NAME, "");
    }

    public int getSkinStrategy() {
        return prefs.getInt(KEY_SKIN_STRATEGY, -1);
    }

    void setSkin(String name, int strategy) {
        // apply writes to disk later, but reads in this process see the new values at once.
        prefs.edit().putString(KEY_SKIN_NAME, name).putInt(KEY_SKIN_STRATEGY, strategy).apply();
    }
}
