package com.obvinor.mimikkoui.toolkit.applife;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Base of the app's lifecycle modules: attachBaseContext hands the application to
 * attachApplication, which keeps it in {@link #application}; the other callbacks do nothing.
 */
public abstract class AppLife implements AppLifeModule {

    protected Application application;

    @Override
    public void attachBaseContext(Application application) {
        // application stays null until this has run; subclasses that override this need to keep
        // calling attachApplication.
        attachApplication(application);
    }

    public void attachApplication(Application app) {
        application = app;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public int getPriority() {
        // Priority 0 and enabled by default; a module overrides these to run earlier or later, or
        // to be skipped.
        return 0;
    }

    @Override
    public boolean enable() {
        return true;
    }
}
