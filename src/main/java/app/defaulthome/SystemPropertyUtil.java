/*
 * Reads an Android system property by reflecting on android.os.SystemProperties.get(String,
 * String), and returns defaultValue when the lookup fails.
 */
package app.defaulthome;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * SystemProperties Util class.
 */
public class SystemPropertyUtil {
    @SuppressLint("PrivateApi")
    public static String get(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the Class object passed as receiver is ignored.
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            // Any reflection failure is printed, and the default is returned unchanged.
            e.printStackTrace();
        }
        return value;
    }
}
