package app.defaulthome;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App-wide flags set at start-up, and package information read from the PackageManager.
 */
public class AppUtils {

    /**
     * Whether debug logging is on; decided by AppBaseLife.attachApplication.
     */
    public static boolean debugMode;

    /**
     * Whether analytics run in debug mode; decided by AppBaseLife.attachApplication.
     */
    public static boolean analyticsDebug;

    /**
     * The application id (authority of LocalResolver's provider); set by AppBaseLife.onCreate.
     */
    public static String APPLICATION_ID;

    /**
     * The string value of the application's meta-data entry, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all. Non-string values
            // such as numbers and booleans come back as their text.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Gives the same answer as Utils.isPackageInstalled.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return Utils.isPackageInstalled(context, packageName);
    }

    /**
     * The version code of the installed package, or 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * This app's version name, or an empty string when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // versionName is null when the manifest sets none, so callers never get null here.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Returns null rather than throwing when the package is not installed.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
