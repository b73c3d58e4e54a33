/*
 * Treats the device as YunOS when the ro.yunos.version system property, read with an empty
 * default, holds any non-empty value; both methods log their result at error level.
 */
package app.defaulthome;

import android.text.TextUtils;
import android.util.Log;

public class OsVersions {

    private static final String TAG = "def.wu";
    private static boolean yunOsFlag = false;

    public static boolean isYunOs() {
        String yunOsVersion = getYunOsVersion();
        if (!TextUtils.isEmpty(yunOsVersion)) {
            Log.e("JohnDoe", "isYunOs()");
            return true;
        } else {
            return false;
        }
    }

    public static String getYunOsVersion() {
        String getYunOsVersion = SystemPropertyUtil.get("ro.yunos.version", "");
        Log.e("JohnDoe", "getYunOsVersion() = " + getYunOsVersion);
        return getYunOsVersion;
    }
}
