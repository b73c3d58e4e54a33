/*
 * Stand-in for com.tencent.bugly.Bugly (Tencent Bugly SDK, which no registry here serves; the real
 * one reports to Tencent's servers). Members as BuglyAnalytics calls them: init with or without a
 * strategy, and setAppChannel. Nothing is sent anywhere: init installs the local crash handler
 * (CrashReport) and readies the local update check (Beta).
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Entry point: starts crash handling and the update check for the app.
 */
public class Bugly {

    private static final String TAG = "Bugly";

    private static String appChannel;

    public static void init(Context context, String appId, boolean isDebug) {
        init(context, appId, isDebug, null);
    }

    /** Starts crash handling with the strategy's callback (if any) and readies Beta. */
    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        CrashReport.init(strategy == null ? null : strategy.getCrashHandleCallback());
        Log.i(TAG, "init appId=" + appId + ", debug=" + isDebug + ", channel=" + appChannel);
        Beta.init(appContext);
    }

    /** The channel the app was distributed through; kept for the log lines of init. */
    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }
}
