/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obvinor.mimikkoui.launcher3.customization.model.AppHiderModel;
import com.obvinor.mimikkoui.launcher3.customization.model.ObvinorLauncherModel;

import app.defaulthome.PermissionCallback;
import app.defaulthome.ThemeNotification;

/** LauncherAppState: the process-wide launcher state, holding the model, icon cache and app hider. */
public class ad {
    private static LauncherAppState instance;
    private static final java.util.Map<Context, LauncherAppState> states = new java.util.WeakHashMap<>();

    private final Context context;
    private final k profile;
    private final t iconCache;
    private final LauncherModel model;
    private AppHiderModel appHiderModel;
    private final LauncherDb db;

    ad(Context context) {
        this.context = context.getApplicationContext();
        profile = new k(this.context);
        iconCache = new t(this.context, profile);
        db = new LauncherDb(this.context);
        model = new ObvinorLauncherModel(this, iconCache, new d());
        model.um.ownPackage = this.context.getPackageName();
        // The model reloads its icons when the theme changes.
        ThemeNotification.addListener((ObvinorLauncherModel) model);
    }

    public static synchronized ad Q(Context context) {
        return LauncherAppState.getInstance(context);
    }

    static synchronized LauncherAppState create(Context context) {
        // One per application (process); a new application gets a new state, and an older one
        // still asking keeps its own.
        LauncherAppState state = states.get(context.getApplicationContext());
        if (state == null) {
            state = new LauncherAppState(context);
            states.put(context.getApplicationContext(), state);
            instance = state;
        }
        return state;
    }

    static synchronized LauncherAppState existing() {
        return instance;
    }

    /** The instance, or null when none was created. */
    public static ad fW() {
        return existing();
    }

    public Context getContext() {
        return context;
    }

    public k getDeviceProfile() {
        return profile;
    }

    public LauncherDb getDbForWriter() {
        return db;
    }

    LauncherDb getDb() {
        return db;
    }

    /** Icon cache. */
    public t fX() {
        return iconCache;
    }

    /** Model. */
    public LauncherModel fY() {
        return model;
    }

    /** App hider. */
    public synchronized AppHiderModel fZ() {
        if (appHiderModel == null) {
            appHiderModel = new AppHiderModel(context);
        }
        return appHiderModel;
    }

    /** Permission helper. */
    public PermissionHelper gf() {
        return new PermissionHelper();
    }

    /** Reloads the model after a theme was applied. */
    public void ec() {
        model.c(null);
    }

    /** Asks for the storage permission that themed resources need. */
    public static class PermissionHelper {
        public void a(Activity activity, PermissionCallback callback) {
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            } else {
                activity.requestPermissions(new String[]{permission}, 0);
                callback.onDenied();
            }
        }
    }
}
