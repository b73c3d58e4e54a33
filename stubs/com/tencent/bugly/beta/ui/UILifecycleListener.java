/*
 * Stand-in for com.tencent.bugly.beta.ui.UILifecycleListener (Tencent Bugly SDK, not served here):
 * hooks into the SDK's own upgrade dialog. This stand-in has no dialog of its own (the app shows
 * UpgradeActivity), so Beta keeps the listener but never calls it.
 */
package com.tencent.bugly.beta.ui;

import android.content.Context;
import android.view.View;

/**
 * Lifecycle of an upgrade dialog showing a T.
 */
public interface UILifecycleListener<T> {
    void onCreate(Context context, View view, T info);

    void onStart(Context context, View view, T info);

    void onResume(Context context, View view, T info);

    void onPause(Context context, View view, T info);

    void onStop(Context context, View view, T info);

    void onDestroy(Context context, View view, T info);
}
