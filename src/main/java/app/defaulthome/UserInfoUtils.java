package app.defaulthome;

import android.content.Context;

/**
 * The user's details as the first-run guide saved them.
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    /** The name the user gave in the guide. */
    public static String getUserName(Context context) {
        return GuidePrefs.getInstance().getLauncherName();
    }
}
