/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.util.ComponentKey;

import app.defaulthome.ThemeLoader;

import java.util.HashMap;
import java.util.HashSet;

/** IconCache: titles and icon bitmaps of activities, by component and user. */
public class t {
    private final Context context;
    private final int iconSize;
    private final HashMap<ComponentKey, Entry> cache = new HashMap<>();
    private Bitmap defaultIcon;

    private static class Entry {
        CharSequence title;
        Bitmap icon;
    }

    public t(Context context, k profile) {
        this.context = context;
        this.iconSize = profile.mT;
    }

    private synchronized Entry entry(ComponentName cn, UserHandle user, com.android.launcher3.compat.f info) {
        ComponentKey key = new ComponentKey(cn, user);
        Entry entry = cache.get(key);
        if (entry == null) {
            entry = new Entry();
            try {
                PackageManager pm = context.getPackageManager();
                CharSequence label;
                Drawable icon;
                if (info != null) {
                    label = info.getLabel();
                    icon = info.getIcon();
                } else {
                    ActivityInfo ai = pm.getActivityInfo(cn, 0);
                    label = ai.loadLabel(pm);
                    icon = ai.loadIcon(pm);
                }
                entry.title = label;
                // The applied icon theme's icon, else the app's own.
                Bitmap themed = ThemeLoader.getInstance().getThemeService()
                        .getThemeIcon(context, cn, icon, iconSize, iconSize);
                entry.icon = themed != null ? themed : LauncherIcons.createIconBitmap(icon, iconSize);
            } catch (PackageManager.NameNotFoundException e) {
                entry.title = cn.getShortClassName();
                entry.icon = b(user);
            }
            cache.put(key, entry);
        }
        return entry;
    }

    /** Icon of the activity an intent starts. */
    public Bitmap a(Intent intent, UserHandle user) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        return cn == null ? b(user) : entry(cn, user, null).icon;
    }

    /** Loads title and icon of a shortcut from its intent's component. */
    public void a(bb info, boolean useLowRes) {
        ComponentName cn = info.er();
        if (cn == null) {
            info.qJ = b(info.pJ);
            return;
        }
        Entry entry = entry(cn, info.pJ, null);
        info.title = entry.title;
        info.qJ = entry.icon;
    }

    /** Loads title and icon of an app. */
    public void a(e app, com.android.launcher3.compat.f info, boolean useLowRes) {
        Entry entry = entry(app.componentName, app.pJ, info);
        app.title = entry.title;
        app.qJ = entry.icon;
    }

    /** The icon shown when an app has none. */
    public synchronized Bitmap b(UserHandle user) {
        if (defaultIcon == null) {
            defaultIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            new Canvas(defaultIcon).drawCircle(iconSize / 2f, iconSize / 2f, iconSize / 2f, paint);
        }
        return defaultIcon;
    }

    /** Drops the cached entries of these packages, so they load again. */
    public synchronized void b(HashSet<String> packages) {
        cache.keySet().removeIf(key -> packages.contains(key.componentName.getPackageName()));
    }

    /** Drops every cached entry (the icon theme changed). */
    public synchronized void clear() {
        cache.clear();
    }

    /** Drops the cached entry of one app. */
    public synchronized void remove(ComponentName cn, UserHandle user) {
        cache.remove(new ComponentKey(cn, user == null ? Process.myUserHandle() : user));
    }
}
