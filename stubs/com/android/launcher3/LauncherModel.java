/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.util.Pair;

import com.android.launcher3.model.a;
import com.android.launcher3.model.c;
import com.android.launcher3.model.g;
import com.obvinor.mimikkoui.launcher3.customization.HiddenAppsModel;
import com.obvinor.mimikkoui.launcher3.customization.model.ItemCursor;
import com.obvinor.mimikkoui.launcher3.customization.model.ItemPositionFinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * LauncherModel: loads the installed launchable activities and the saved home-screen items on its
 * worker thread, and binds them to the launcher on the UI thread.
 */
public class LauncherModel {
    /** The launcher's side of the model: it binds what the model loaded. */
    public interface b {
        /** Start of a bind: clears the pages. */
        void ft();

        /** Screens, in order. */
        void b(ArrayList<Long> orderedScreenIds);

        /** Items of the desktop and the hotseat. */
        void a(List<aa> items, boolean forceAnimateIcons);

        /** End of a bind. */
        void fB();

        /** All apps. */
        void e(ArrayList<com.android.launcher3.e> apps);

        /** Widgets updated. */
        void f(ArrayList<af> widgets);

        /** Shortcuts updated. */
        void g(ArrayList<bb> shortcuts);

        /** Removes the items the matcher selects. */
        void a(com.android.launcher3.util.k matcher);
    }

    private static HandlerThread workerThread;
    private static Handler worker;

    /** All apps. */
    public final com.android.launcher3.b um;
    /** App state. */
    public final ad uf;
    /** Loaded items. */
    public static final c un = new c();
    /** Runs on the UI thread. */
    public final Executor ue;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private WeakReference<b> callbacks;

    public LauncherModel(ad app, t iconCache, d appFilter) {
        uf = app;
        um = new HiddenAppsModel(iconCache, appFilter);
        ue = uiHandler::post;
        gH();
    }

    /** The worker thread's looper. */
    public static synchronized Looper gH() {
        if (workerThread == null) {
            workerThread = new HandlerThread("launcher-loader", Process.THREAD_PRIORITY_BACKGROUND);
            workerThread.start();
            worker = new Handler(workerThread.getLooper());
        }
        return workerThread.getLooper();
    }

    /** Sets the launcher that gets the binds. */
    public void initialize(b launcher) {
        callbacks = new WeakReference<>(launcher);
    }

    /** The launcher that gets the binds. */
    public b gG() {
        return callbacks == null ? null : callbacks.get();
    }

    /** Runs a task on the worker thread. */
    public void a(com.android.launcher3.model.b task) {
        task.a(uf, this, un, um, ue);
        worker.post(task);
    }

    /** Runs on the worker thread. */
    public void h(Runnable r) {
        worker.post(r);
    }

    /** Loads again and binds everything; then runs onDone (may be null) on the UI thread. */
    public void c(Runnable onDone) {
        startLoader();
        if (onDone != null) {
            worker.post(() -> ue.execute(onDone));
        }
    }

    /** Forgets the icon of an app that was removed. */
    public void a(com.android.launcher3.e app) {
        uf.fX().remove(app.componentName, app.pJ);
    }

    /** Loads the icon of a deep shortcut again. */
    public static void a(Context context, bb shortcut) {
        shortcut.h(ad.Q(context).fX().a(shortcut.intent, shortcut.pJ));
    }

    /** Saves the order of the screens. */
    public static void a(Context context, ArrayList<Long> screenIds) {
        final ArrayList<Long> copy = new ArrayList<>(screenIds);
        copy.removeIf(id -> id < 0);
        final LauncherDb db = ad.Q(context).getDbForWriter();
        gH();
        worker.post(() -> db.saveScreens(copy));
    }

    /** Binds the all-apps list again. */
    public void bindAllApps() {
        final ArrayList<com.android.launcher3.e> apps = new ArrayList<>(um.gB);
        ue.execute(() -> {
            b launcher = gG();
            if (launcher != null) {
                launcher.e(apps);
            }
        });
    }

    /** Starts loading on the worker thread. */
    public void startLoader() {
        worker.post(this::load);
    }

    private void load() {
        Context context = uf.getContext();
        LauncherDb db = uf.getDbForWriter();
        boolean emptyDb = db.takeEmptyDbCreated();
        loadAllApps(context);
        loadWorkspace(db);
        // Launcher3 fills a new database from a default layout resource. This stub instead places
        // the apps for the default intents and the rest of the installed apps.
        if (emptyDb) {
            // A new database: the default apps (phone, messages, browser, camera) go into the
            // hotseat, the other installed apps onto the desktop.
            HashSet<String> inHotseat = addDefaultHotseat(context);
            final List<Pair<aa, Object>> apps = new ArrayList<>();
            for (com.android.launcher3.e app : um.gB) {
                if (!app.cn() && !inHotseat.contains(app.componentName.flattenToString())) {
                    apps.add(Pair.create(app, null));
                }
            }
            a task = new ItemPositionFinder(new com.android.launcher3.util.w<List<Pair<aa, Object>>>() {
                @Override
                public List<Pair<aa, Object>> get() {
                    return apps;
                }
            });
            task.a(uf, this, un, um, ue);
            task.place(uf, un, new ArrayList<>());
        }
        ArrayList<Long> screens = db.loadScreens();
        if (screens.isEmpty()) {
            screens.add(db.generateNewScreenId());
            db.saveScreens(screens);
        }
        synchronized (un) {
            un.screens.clear();
            un.screens.addAll(screens);
        }
        bindAll();
    }

    /** Intents of the default hotseat apps, by rank (the all-apps button's rank is skipped). */
    private static Intent[] defaultHotseatIntents() {
        return new Intent[]{
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.example.com"))
                        .addCategory(Intent.CATEGORY_BROWSABLE),
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)};
    }

    /** Puts the launchable apps that handle the default intents into the hotseat; their components. */
    private HashSet<String> addDefaultHotseat(Context context) {
        HashSet<String> added = new HashSet<>();
        com.android.launcher3.model.j writer = new com.android.launcher3.model.j(context, un);
        InvariantDeviceProfile grid = uf.getDeviceProfile().mn;
        int rank = 0;
        for (Intent intent : defaultHotseatIntents()) {
            if (grid.P(rank)) {
                rank++;
            }
            if (rank >= grid.numHotseatIcons) {
                break;
            }
            ResolveInfo ri = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null || ri.activityInfo == null) {
                continue;
            }
            for (com.android.launcher3.e app : um.gB) {
                if (!app.cn() && app.componentName.getPackageName().equals(ri.activityInfo.packageName)
                        && added.add(app.componentName.flattenToString())) {
                    bb item = app.ck();
                    item.lc = aa.CONTAINER_HOTSEAT;
                    item.lb = rank;
                    item.li = rank;
                    item.lj = 0;
                    writer.addNow(item);
                    rank++;
                    break;
                }
            }
        }
        return added;
    }

    private void loadAllApps(Context context) {
        um.clear();
        HashSet<com.android.launcher3.util.b> hidden = uf.fZ().loadHiddenApps();
        // Only the current user's apps are listed here. Launcher3 also lists the apps of work
        // profiles.
        UserHandle user = Process.myUserHandle();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            com.android.launcher3.compat.f info = new com.android.launcher3.compat.f(context, ri.activityInfo, user);
            AppInfo app = new AppInfo(info, user, uf.fX());
            ((HiddenAppsModel) um).bindAppItem(app, info, hidden);
        }
    }

    private void loadWorkspace(LauncherDb db) {
        synchronized (un) {
            un.clear();
            try (Cursor cursor = db.getReadableDatabase().query(LauncherDb.FAVORITES, null, null, null, null, null, null)) {
                g c = new ItemCursor(cursor, uf);
                java.util.HashMap<Long, q> folders = new java.util.HashMap<>();
                ArrayList<bb> inFolders = new ArrayList<>();
                while (c.moveToNext()) {
                    if (c.qF == aa.TYPE_FOLDER) {
                        q folder = new q();
                        c.applyCommonProperties(folder);
                        folder.title = c.getTitle();
                        folders.put(folder.id, folder);
                        un.Ur.add(folder);
                        continue;
                    }
                    // Widget rows are skipped here, unlike Launcher3, which also loads them onto
                    // the workspace.
                    if (c.qF != aa.TYPE_APP && c.qF != aa.TYPE_SHORTCUT && c.qF != aa.TYPE_DEEP_SHORTCUT) {
                        continue;
                    }
                    bb info = c.mU();
                    c.applyCommonProperties(info);
                    if (c.qF == aa.TYPE_APP && !isInstalled(info)) {
                        // The row is deleted at once when no installed app matches. Launcher3
                        // keeps the rows of apps still being restored or on unavailable storage.
                        db.getWritableDatabase().delete(LauncherDb.FAVORITES, "_id=?", new String[]{String.valueOf(info.id)});
                        continue;
                    }
                    un.Ur.add(info);
                    if (info.lc >= 0) {
                        inFolders.add(info);
                    }
                }
                // Folder contents (container = the folder's id) go into their folders, in order.
                inFolders.sort((x, y) -> Integer.compare(x.li, y.li));
                for (bb info : inFolders) {
                    q folder = folders.get(info.lc);
                    if (folder != null) {
                        folder.ou.add(info);
                    }
                }
            }
        }
    }

    private boolean isInstalled(bb info) {
        if (info.er() == null) {
            return false;
        }
        for (com.android.launcher3.e app : um.gB) {
            if (app.componentName.equals(info.er())) {
                return true;
            }
        }
        return false;
    }

    private void bindAll() {
        final ArrayList<Long> screens;
        final ArrayList<aa> items;
        synchronized (un) {
            screens = new ArrayList<>(un.screens);
            items = new ArrayList<>();
            for (aa item : un.Ur) {
                if (item.lc == aa.CONTAINER_DESKTOP || item.lc == aa.CONTAINER_HOTSEAT) {
                    items.add(item);
                }
            }
        }
        final ArrayList<com.android.launcher3.e> apps = new ArrayList<>(um.gB);
        um.gC.clear();
        ue.execute(() -> {
            b launcher = gG();
            if (launcher == null) {
                return;
            }
            launcher.ft();
            launcher.b(screens);
            launcher.a(items, false);
            launcher.e(apps);
            launcher.fB();
        });
    }
}
