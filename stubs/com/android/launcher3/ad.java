/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obvinor.mimikkoui.launcher3.customization.model.AppHiderModel;
import com.obvinor.mimikkoui.launcher3.customization.model.ObvinorLauncherModel;

import java.util.HashSet;
import java.util.Set;

import app.defaulthome.PermissionCallback;
import app.defaulthome.ThemeLoader;
import app.defaulthome.ThemeManager;
import app.defaulthome.ThemeModel;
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
    }

    /** Applies the saved icon theme, then has the model reload its icons when the theme changes. */
    private void initTheme() {
        ThemeModel themeModel = new ThemeModel();
        ThemeManager.getInstance().setCallback(themeModel);
        // initTheme drops the theme listeners registered before it.
        themeModel.initTheme(context);
        ThemeNotification.addListener((ObvinorLauncherModel) model);
        // On a new day the calendar icons are made again, showing the new date.
        BroadcastReceiver dayChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Set<String> packages = ThemeLoader.getInstance().getThemeService().getChangedCalendarPkgs(context);
                if (packages != null && !packages.isEmpty()) {
                    iconCache.b(new HashSet<>(packages));
                    model.c(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(dayChange, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(dayChange, filter);
        }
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
            // Once the instance is known: the theme may reload it.
            ((ad) instance).initTheme();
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
        iconCache.clear();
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
