/*
 * Typed get and put helpers over the one SharedPreferences returned by
 * SharedPrefsUtils.getMainPrefs, so every key shares a single store. Each helper fetches the store
 * again and stops early when it is null. Writes use apply(), which updates memory at once, writes
 * to disk asynchronously and reports no failure.
 */
package com.obvinor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.defaulthome.SharedPrefsUtils;

public final class PreferenceUtils {

    /**
     * Private constructor: the class only offers static helpers and is never instantiated.
     */
    private PreferenceUtils() {}


    public static SharedPreferences getPreferences(Context context) {
        return SharedPrefsUtils.getMainPrefs(context);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            // With no store, null is returned whatever defValue is.
            return null;
        }

        return spf.getString(key, defValue);
    }


    public static void putString(Context context, String key, String data) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return;
        }
        // Null or empty keys are skipped silently, for strings only; the other put helpers pass
        // any key through.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(key, data);
            editor.apply();
        }
    }


    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            // With no store, defValue is returned, as in the other number and boolean getters.
            return defValue;
        }

        return spf.getFloat(key, defValue);
    }


    public static void putFloat(Context context, String key, float data) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return;
        }
        SharedPreferences.Editor editor = spf.edit();
        editor.putFloat(key, data);
        editor.apply();
    }


    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return defValue;
        }

        return spf.getLong(key, defValue);
    }


    /**
     * The parameter named defValue is the value stored under key.
     */
    public static void putLong(Context context, String key, long defValue) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return;
        }
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(key, defValue);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return defValue;
        }

        return spf.getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int data) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return;
        }
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return defValue;
        }

        return spf.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean data) {
        SharedPreferences spf = getPreferences(context);
        if (spf == null) {
            return;
        }
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

}
