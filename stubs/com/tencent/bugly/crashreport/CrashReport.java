/*
 * Stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly SDK, not served here; the
 * real one uploads crash reports). Members as BuglyAnalytics calls them: CrashHandleCallback,
 * closeCrashReport and closeNativeReport; init is Bugly.init's. A crash is handled on this device
 * only: the registered callback gathers its extra data, the report is written to the log, and the
 * crash goes on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

import java.util.Map;

/**
 * Java crash reporting through the process's uncaught-exception handler.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    /** crashType given to the callback for an uncaught Java exception. */
    public static final int CRASHTYPE_JAVA_CRASH = 0;

    /** Called when a crash is handled, to gather the data that goes with the report. */
    public static class CrashHandleCallback {
        /** Returns key/value pairs to attach to the report, or null for none. */
        public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                      String errorMessage, String errorStack) {
            return null;
        }

        /** Returns extra bytes to attach to the report, or null for none. */
        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                       String errorMessage, String errorStack) {
            return null;
        }
    }

    private static volatile boolean crashReportOpen;
    private static volatile CrashHandleCallback callback;
    private static boolean handlerInstalled;

    /**
     * Called by Bugly.init: keeps the callback and puts the crash handler in front of the one
     * already installed (once per process).
     */
    public static synchronized void init(CrashHandleCallback crashHandleCallback) {
        callback = crashHandleCallback;
        crashReportOpen = true;
        if (!handlerInstalled) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (crashReportOpen) {
                        report(thread, throwable);
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
            handlerInstalled = true;
        }
    }

    /** Stops handling Java crashes; they go straight to the previous handler. */
    public static void closeCrashReport() {
        crashReportOpen = false;
    }

    /** Stops handling native crashes: this stand-in has no native part, so there is none to stop. */
    public static void closeNativeReport() {
    }

    private static void report(Thread thread, Throwable throwable) {
        String errorType = throwable.getClass().getName();
        String errorMessage = String.valueOf(throwable.getMessage());
        String errorStack = Log.getStackTraceString(throwable);
        Map<String, String> extras = null;
        byte[] extraData = null;
        CrashHandleCallback cb = callback;
        if (cb != null) {
            // A failing callback must not stop the crash from reaching the previous handler.
            try {
                extras = cb.onCrashHandleStart(CRASHTYPE_JAVA_CRASH, errorType, errorMessage, errorStack);
                extraData = cb.onCrashHandleStart2GetExtraDatas(CRASHTYPE_JAVA_CRASH, errorType,
                        errorMessage, errorStack);
            } catch (Throwable t) {
                Log.e(TAG, "crash callback failed", t);
            }
        }
        Log.e(TAG, "crash on thread " + thread.getName() + ": " + errorType + ": " + errorMessage
                + ", extras=" + extras + ", extraData=" + (extraData == null ? 0 : extraData.length)
                + " bytes (kept on this device)");
    }
}
