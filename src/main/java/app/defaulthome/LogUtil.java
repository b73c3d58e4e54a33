/*
 * Routes d, i and e log calls to the LogCallback set at start-up, and falls back to
 * android.util.Log while none is set; debug and error are aliases. The callback is held in a
 * volatile field, so a callback set on one thread is seen by logging on other threads. isEnabled
 * asks Logger whether a tag is loggable.
 */
package app.defaulthome;

import android.util.Log;

/**
 * Log facade: hands each line to the callback set at start-up, or to android.util.Log until one
 * is set.
 */
public final class LogUtil {

    private static volatile LogCallback sCallback;

    private LogUtil() {
    }

    /**
     * Whether the tag is loggable at VERBOSE level (set with `setprop log.tag.TAG VERBOSE`).
     */
    public static boolean isEnabled(String tag) {
        return Logger.isLoggable(tag);
    }

    public static void setCallback(LogCallback callback) {
        sCallback = callback;
    }

    public static void d(String tag, String msg) {
        // The field is read once into a local, so a concurrent setCallback(null) between the null
        // check and the call cannot cause a NullPointerException; each method below follows the
        // same pattern.
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogCallback callback = sCallback;
        if (callback != null) {
            callback.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
