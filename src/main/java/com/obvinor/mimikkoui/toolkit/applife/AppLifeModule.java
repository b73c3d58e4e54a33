package com.obvinor.mimikkoui.toolkit.applife;

import android.app.Application;
import android.content.res.Configuration;

/**
 * One participant in the application's lifecycle; ApplicationDelegate calls the enabled ones in
 * priority order, highest first.
 */
public interface AppLifeModule {

    void attachBaseContext(Application application);

    void onCreate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * A higher value runs earlier; no order is set here for equal values.
     */
    int getPriority();

    /**
     * Returning false keeps every other callback of this module from being called.
     */
    boolean enable();
}
