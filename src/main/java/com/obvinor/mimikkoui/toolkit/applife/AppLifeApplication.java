/*
 * Forwards each Application lifecycle callback to an ApplicationDelegate after the superclass
 * handles it, so modules loaded by the delegate see attach, create, configuration, memory and
 * terminate events.
 */
package com.obvinor.mimikkoui.toolkit.applife;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

public class AppLifeApplication extends Application {

    ApplicationDelegate delegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before the delegate is built, so module classes in secondary dex files can be
        // loaded.
        MultiDex.install(this);

        // Created here because attachBaseContext runs before onCreate and the other callbacks,
        // which all dereference delegate.
        delegate = new ApplicationDelegate();
        delegate.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }
}
