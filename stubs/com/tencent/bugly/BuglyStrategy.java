/*
 * Stand-in for com.tencent.bugly.BuglyStrategy (Tencent Bugly SDK, not served here): the options
 * handed to Bugly.init; BuglyAnalytics sets only the crash callback.
 */
package com.tencent.bugly;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Options for Bugly.init.
 */
public class BuglyStrategy {

    private CrashReport.CrashHandleCallback crashHandleCallback;

    public BuglyStrategy setCrashHandleCallback(CrashReport.CrashHandleCallback callback) {
        crashHandleCallback = callback;
        return this;
    }

    public CrashReport.CrashHandleCallback getCrashHandleCallback() {
        return crashHandleCallback;
    }
}
