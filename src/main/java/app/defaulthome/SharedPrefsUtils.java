/*
 * Opens the app's private SharedPreferences files by their PrefKeys names, returning either raw
 * preferences or a PrefStore wrapper. getSkinPrefs and getMainPrefs open the same file.
 */
package app.defaulthome;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class SharedPrefsUtils {

    /**
     * 获取包装后的配置文件对象
     *
     * @param context 上下文对象
     */
    public static PrefStore getSkinPrefs(Context context) {
        // A null context, or one without an application context, yields null instead of
        // preferences, so callers must check the result.
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }
        return PrefStore.of(context.getApplicationContext().getSharedPreferences(
                PrefKeys.SP_OBVINOR, Context.MODE_PRIVATE));
    }

    /**
     * 获取配置文件对象
     */
    public static SharedPreferences getMainPrefs(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }
        return context.getApplicationContext().getSharedPreferences(
                PrefKeys.SP_OBVINOR, Context.MODE_PRIVATE);
    }

    /**
     * 获取servant sp
     */
    public static SharedPreferences getServantPrefs(@NonNull Context context) {
        // There is no null check here, and the given context is used directly rather than its
        // application context.
        return context.getSharedPreferences(
                PrefKeys.SP_OBVINOR_SERVANT, Context.MODE_PRIVATE);
    }

    /**
     * 获取壁纸 sp
     */
    public static SharedPreferences getWallpaperPrefs(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }
        return context.getApplicationContext().getSharedPreferences(
                PrefKeys.SP_OBVINOR_WALLPAPER, Context.MODE_PRIVATE);
    }
}
