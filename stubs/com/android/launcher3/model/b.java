/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.model;

import android.os.UserHandle;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.ad;
import com.android.launcher3.bb;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/** BaseModelUpdateTask: work on the model's worker thread whose results are bound on the UI thread. */
public abstract class b implements Runnable {
    /** A bind to run with the launcher's callbacks. */
    public interface a {
        void execute(LauncherModel.b callbacks);
    }

    protected ad app;
    protected LauncherModel model;
    protected c dataModel;
    protected com.android.launcher3.b allApps;
    protected Executor uiExecutor;

    /** Initialises the task before it runs. */
    public void a(ad app, LauncherModel model, c dataModel, com.android.launcher3.b allApps, Executor uiExecutor) {
        this.app = app;
        this.model = model;
        this.dataModel = dataModel;
        this.allApps = allApps;
        this.uiExecutor = uiExecutor;
    }

    @Override
    public void run() {
        a(app, dataModel, allApps);
    }

    /** The work. */
    public abstract void a(ad app, c dataModel, com.android.launcher3.b apps);

    /** Runs the bind on the UI thread with the callbacks current now, if they are still current then. */
    public final void a(final a task) {
        final LauncherModel.b callbacks = model.gG();
        uiExecutor.execute(() -> {
            if (callbacks != null && callbacks == model.gG()) {
                task.execute(callbacks);
            }
        });
    }

    /** Binds updated shortcuts. */
    public void b(final ArrayList<bb> updated, UserHandle user) {
        if (!updated.isEmpty()) {
            a(callbacks -> callbacks.g(updated));
        }
    }
}
