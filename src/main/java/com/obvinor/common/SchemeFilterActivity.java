/*
 * Trampoline activity that hands the URI of its launching intent to MRouter and finishes itself on
 * every path. When there is no URI, routing throws, or the route is lost, closeActivity opens the
 * launcher instead.
 */
package com.obvinor.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import app.defaulthome.ObvinorLogger;
import app.defaulthome.MRouter;
import app.defaulthome.RouteCallback;
import app.defaulthome.RouteRequest;

import com.obvinor.common.utils.IntentUtils;

/**
 * Routes an incoming URI and falls back to the launcher when it cannot be handled.
 */
public class SchemeFilterActivity extends Activity {

    private static final String TAG = "SchameFilterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // Navigation starts with this activity as context; finish() below runs once
                // navigate returns.
                MRouter.getInstance().build(uri).navigate(this, new RouteCallback() {
                    @Override
                    public void onStart(RouteRequest postcard) {
                        ObvinorLogger.d(TAG, "onFound uri=" + uri);
                    }

                    @Override
                    public void onLost(RouteRequest postcard) {
                        ObvinorLogger.d(TAG, "onLost uri=" + uri);
                        // A route that matches nothing falls back to the launcher.
                        closeActivity();
                    }

                    @Override
                    public void onArrive(RouteRequest postcard) {
                        ObvinorLogger.d(TAG, "onArrival uri=" + uri);
                    }

                    @Override
                    public void onInterrupt(RouteRequest postcard) {
                        ObvinorLogger.d(TAG, "onInterrupt uri=" + uri);
                    }
                });
            } catch (Exception e) {
                closeActivity();
            }
        } else {
            closeActivity();
        }
        // Reached on every path; closeActivity only starts the launcher, so this call is what ends
        // the activity.
        finish();
    }

    public void closeActivity() {
        IntentUtils.startLauncher(this);
    }
}
