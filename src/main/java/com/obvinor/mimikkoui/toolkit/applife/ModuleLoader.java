package com.obvinor.mimikkoui.toolkit.applife;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the modules that the manifest registers: each application meta-data entry whose value
 * is {@value #MODULE_VALUE} names a module class with a public no-argument constructor.
 */
public class ModuleLoader {

    public static final String MODULE_VALUE = "AppLifeModule";

    private final Application application;

    public ModuleLoader(Application application) {
        this.application = application;
    }

    /**
     * A new mutable list of the registered modules, in no particular order.
     */
    public List<AppLifeModule> loadModules() {
        List<AppLifeModule> modules = new ArrayList<>();
        Bundle metaData;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest declares no meta-data; the caller then gets an empty list.
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to read the app's own package is treated as a startup error, not as having
            // no modules.
            throw new IllegalStateException("Cannot read the application's meta-data", e);
        }
        if (metaData == null) {
            return modules;
        }
        for (String key : metaData.keySet()) {
            // Only the value is compared, so each key must be a fully qualified class name;
            // entries with any other value are ignored.
            if (MODULE_VALUE.equals(metaData.get(key))) {
                modules.add(create(key));
            }
        }
        return modules;
    }

    private static AppLifeModule create(String className) {
        try {
            // newInstance needs a public no-argument constructor; a class that is not an
            // AppLifeModule fails the cast and is reported like a missing class.
            return (AppLifeModule) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create AppLife module " + className, e);
        }
    }
}
