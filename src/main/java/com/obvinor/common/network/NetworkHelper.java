package com.obvinor.common.network;

import android.app.Application;
import android.content.Context;

import app.defaulthome.LogUtil;
import app.defaulthome.NetworkUtils;

/**
 * Network set-up at start: keeps the application context for the network layer.
 */
public final class NetworkHelper {

    private static final String TAG = "NetworkHelper";

    private static Context sContext;

    private NetworkHelper() {
    }

    public static void init(Application application) {
        // A static field keeps this for the process's life, so only the application context is
        // held.
        sContext = application.getApplicationContext();
        LogUtil.i(TAG, "init connected=" + NetworkUtils.isNetworkConnected(sContext));
    }
}
