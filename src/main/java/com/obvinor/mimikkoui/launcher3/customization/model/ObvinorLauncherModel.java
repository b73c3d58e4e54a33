/*
 * LauncherModel subclass that adds package listing, icon-refresh scheduling, app hiding and a
 * theme hook. On a worker theme change, reloadAll enqueues an AllAppIconUpdateTask and blocks for
 * up to 30 seconds on a latch that the task counts down. It then posts updateIconCache through h
 * and calls c(null). updateIconCache collects package names from qualifying bb and af items under
 * the lock on un and passes them to the icon cache's b.
 */
package com.obvinor.mimikkoui.launcher3.customization.model;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.af;
import com.android.launcher3.bb;
import com.android.launcher3.d;
import com.android.launcher3.e;
import com.android.launcher3.t;

import app.defaulthome.ThemeChangeListener;
import app.defaulthome.TraceUtil;

import com.obvinor.mimikkoui.launcher3.customization.HiddenAppsModel;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ObvinorLauncherModel extends LauncherModel implements ThemeChangeListener {

    public static final Object bindLock = new Object();
    private boolean bound = false;

    public ObvinorLauncherModel(ad app, t iconCache, d appWidgetHost) {
        super(app, iconCache, appWidgetHost);
    }

    public List<String> getPackageNames() {
        // Entries with a null component are skipped and duplicates are kept, so two activities of
        // one package list that package twice.
        final int N = um.size();
        final List<String> packageNames = new ArrayList<>(N);
        for (int i = 0; i < N; i++) {
            e appInfo = um.A(i);
            if (appInfo.componentName != null) {
                packageNames.add(appInfo.componentName.getPackageName());
            }
        }
        return packageNames;
    }

    public void enqueueIconUpdate(Runnable preloadExecute, Runnable postExecute) {
        List<String> packages = getPackageNames();
        // The package list is taken when the task is enqueued, so apps added later are not
        // covered.
        a(new AppLoadTask(preloadExecute, postExecute, packages.toArray(new String[packages.size()])));
    }

    public HiddenAppsModel getCustomModel() {
        // Throws ClassCastException if um is not a HiddenAppsModel.
        return (HiddenAppsModel) um;
    }

    /**
     * Records the app in the custom model, sets its flag and stores its database row, then marks
     * the model bound.
     */
    public void hideApp(HiddenAppInfo info) {
        // The in-memory list and the flag change at once, but the row is only posted, so
        // loadHiddenApps may briefly miss it.
        com.obvinor.mimikkoui.launcher3.customization.model.AppHiderModel model = uf.fZ();
        getCustomModel().addHiddenApps(java.util.Collections.singletonList(info));
        info.setHidden(true);
        model.hideAppAsync(info);
        setBound(true);
    }

    public boolean getBound() {
        return bound;
    }

    public void setBound(boolean value) {
        bound = value;
    }

    private void runSyncTask() {
        List<String> packages = getPackageNames();
        AppLoadTask task = new AppLoadTask(null, null, packages.toArray(new String[packages.size()]));
        // The task is given the model parts directly and run on the calling thread, not enqueued.
        task.a(uf, this, un, um, ue);
        task.run();
    }

    @Override
    public void onWorkerThemeChanged() {
        // Blocks the calling thread while reloadAll waits.
        reloadAll();
    }

    @Override
    public void onUiThemeChanged() {
        //do nothing
    }

    public void reloadAll() {
        // Wait up to 30 seconds for the icon update task before refreshing the icon cache.
        CountDownLatch latch = new CountDownLatch(1);
        AllAppIconUpdateTask task = new AllAppIconUpdateTask();
        task.setCallback(() -> countDown(latch));
        a(task);
        try {
            // The timeout result is ignored, and an interrupt is printed and passed over, so the
            // refresh below runs in every case.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        h(this::updateIconCacheTask);
        c(null);
    }

    private static void countDown(CountDownLatch latch) {
        latch.countDown();
    }

    private void updateIconCacheTask() {
        updateIconCache();
    }

    private void updateIconCache() {
        TraceUtil.beginSection("Launcher.Model#updateIconCache");
        HashSet<String> updatedPackages = new HashSet<>();
        synchronized (un) {
            for (aa app : un.Ur) {
                if (app instanceof bb) {
                    bb shortcut = (bb) app;
                    // A bb adds its package only when hV() holds and er() is non-null; an af adds
                    // tL's package when S(2) holds.
                    if (shortcut.hV() && shortcut.er() != null) {
                        updatedPackages.add(shortcut.er().getPackageName());
                    }
                } else if (app instanceof af) {
                    af folder = (af) app;
                    if (folder.S(2)) {
                        updatedPackages.add(folder.tL.getPackageName());
                    }
                }
            }
        }
        // Because the packages are gathered in a HashSet, each package is passed once, however
        // many items share it.
        uf.fX()
                .b(updatedPackages);
        TraceUtil.endSection("Launcher.Model#updateIconCache");
    }
}
