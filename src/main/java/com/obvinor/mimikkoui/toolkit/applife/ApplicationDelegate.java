/*
 * Loads lifecycle modules once in attachBaseContext and sorts them by descending priority. From
 * then on it forwards each lifecycle call to every module whose enable() returns true. The modules
 * list is shared by all callbacks, so attachBaseContext must run first.
 */
package com.obvinor.mimikkoui.toolkit.applife;

import android.app.Application;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ApplicationDelegate implements AppLifeModule {
    @NonNull
    private List<AppLifeModule> modules;

    @Override
    public void attachBaseContext(Application application) {
        ModuleLoader loader = new ModuleLoader(application);
        modules = loader.loadModules();
        // Highest priority first
        Collections.sort(modules, ApplicationDelegate::compareByPriority);
        for (AppLifeModule module: modules) {
            // enable() is asked again on every callback, so a module's answer can change between
            // events; disabled modules stay in the list.
            if (module.enable()) {
                module.attachBaseContext(application);
            }
        }
    }

    /**
     * Reversed arguments give descending order. Example: priorities 5 and 1 give compare(1, 5) =
     * -1, so the module with priority 5 sorts first.
     */
    private static int compareByPriority(AppLifeModule first, AppLifeModule second) {
        // Integer.compare, as subtraction would overflow when priorities are far apart.
        return Integer.compare(second.getPriority(), first.getPriority());
    }

    @Override
    public void onCreate() {
        for (AppLifeModule module : modules) {
            if (module.enable())
                module.onCreate();
        }
    }

    @Override
    public void onLowMemory() {
        for (AppLifeModule module : modules) {
            if (module.enable())
                module.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        for (AppLifeModule module : modules) {
            if (module.enable())
                module.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        for (AppLifeModule module : modules) {
            if (module.enable())
                module.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (AppLifeModule module : modules) {
            if (module.enable())
                module.onConfigurationChanged(newConfig);
        }
    }

    /**
     * None of the delegate's own methods read its priority or enable values.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean enable() {
        return false;
    }
}
