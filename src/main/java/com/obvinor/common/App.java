/*
 * Application subclass that publishes itself as a static instance and hands startup to
 * AppLifeApplication inside a trace span.
 */
package com.obvinor.common;

import com.obvinor.mimikkoui.toolkit.applife.AppLifeApplication;

import app.defaulthome.TraceUtil;

public class App extends AppLifeApplication {

    private static final String TAG = "App";

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        TraceUtil.begin("App#onCreate");
        // Set before super.onCreate, so code run by the base class can already reach getInstance.
        sInstance = this;
        super.onCreate();
        TraceUtil.end("App#onCreate");
    }
}
