/*
 * Static logging front end that writes every message under one fixed tag, with the caller's tag as
 * a prefix. Verbose, debug and single-argument info output runs only while a debug flag is on.
 * That flag starts from whether the fixed tag is loggable at VERBOSE, and setDebug, resetDebug or
 * a launch argument can change it. Warnings, errors and two-argument info always log.
 */
package app.defaulthome;

import android.util.Log;

public class Logger {
    public static final String TAG = "ObvinorUI";

    /**
     * Read once at class load; resetDebug returns the flag to this value.
     */
    private static final boolean defaultDebug = isLoggable(TAG);
    private static boolean debugEnabled = defaultDebug;

    public static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void resetDebug() {
        debugEnabled = defaultDebug;
    }


    public static void i(String[] args) {
        // Launch arguments count only when the tag was not loggable at start. The first argument
        // is checked for "open" before "close", so one holding both turns logging on, and one
        // holding neither leaves the flag as it is.
        if (!defaultDebug && args != null && args.length > 0) {
            if (args[0].contains("open")) {
                debugEnabled = true;
            } else if (args[0].contains("close")) {
                resetDebug();
            }
        }
    }

    public static void v(String tag, String text) {
        if (debugEnabled) {
            Log.v(TAG, tag + " " + text);
        }
    }

    public static void i(String text) {
        if (debugEnabled) {
            Log.i(TAG, text);
        }
    }

    public static void i(String tag, String text) {
        // Unlike the one-argument info overload, this one ignores the debug flag.
        Log.i(TAG, tag + " " + text);
    }

    public static void d(String text) {
        if (debugEnabled) {
            Log.d(TAG, text);
        }
    }

    public static void d(String tag, String text) {
        if (debugEnabled) {
            Log.d(TAG, tag + " " + text);
        }
    }

    public static void w(String text) {
        Log.w(TAG, text);
    }

    public static void w(String tag, String text) {
        w(tag + " " + text);
    }

    public static void e(String text) {
        Log.e(TAG, text);
    }

    public static void e(String tag, String text) {
        e(tag + " " + text);
    }

    public static void e(String tag, String text, Throwable e) {
        e(tag + " " + text, e);
    }

    public static void e(String text, Throwable e) {
        Log.e(TAG, text, e);
    }

    public static void error(String tag, String text) {
        e(tag, text);
    }

    public static void error(String tag, Throwable e) {
        e(tag, "", e);
    }

    public static void logError(String text, Throwable e) {
        e(text, e);
    }

    public static Throwable captureStackTrace() {
        // The trace is taken inside this method, so its top frame is captureStackTrace itself,
        // followed by its caller.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        Throwable stackTraceException = new Throwable();
        stackTraceException.setStackTrace(stackTrace);
        return stackTraceException;
    }
}
