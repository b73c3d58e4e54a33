package com.obvinor.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import app.defaulthome.ObvinorLogger;
import app.defaulthome.Router;
import app.defaulthome.NavigationCallback;
import app.defaulthome.Postcard;

import com.obvinor.common.utils.IntentUtils;

/**
 * Routes an incoming URI and falls back to the launcher when it cannot be handled.
 */
public class SchemeFilterActivity extends Activity {

    private static final String TAG = "SchameFilterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without data has nothing to route and goes straight to the launcher.
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                Router.getInstance().build(uri).navigate(this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                        ObvinorLogger.d(TAG, "onFound uri=" + uri);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        ObvinorLogger.d(TAG, "onLost uri=" + uri);
                        // When no route matches the URI, the launcher is opened instead.
                        closeActivity();
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        ObvinorLogger.d(TAG, "onArrival uri=" + uri);
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        ObvinorLogger.d(TAG, "onInterrupt uri=" + uri);
                    }
                });
            } catch (Exception e) {
                closeActivity();
            }
        } else {
            closeActivity();
        }
        // The activity always finishes itself, whether routing succeeded, was lost or threw.
        finish();
    }

    public void closeActivity() {
        IntentUtils.startLauncher(this);
    }
}
