package app.defaulthome;

import android.content.Context;

/**
 * The user's details as the first-run guide saved them.
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    /** The name the user gave in the guide (GuidePrefs' "key_launcher_name"). */
    public static String getUserName(Context context) {
        // When the guide saved no name, this falls back to the text_luancher_name string.
        return SharedPrefsUtils.getMainPrefs(context)
                .getString("key_launcher_name", context.getString(R.string.text_luancher_name));
    }
}
