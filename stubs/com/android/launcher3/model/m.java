/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.model;

import android.os.UserHandle;

import com.android.launcher3.ad;
import com.android.launcher3.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;

/** PackageUpdatedTask: refreshes the apps of the given packages and binds the all-apps list again. */
public class m extends b {
    public static final int OP_REMOVE = 3;

    /** The UI executor. */
    protected Executor Uk;
    private final int op;
    private final UserHandle user;
    private final String[] packages;

    public m(int op, UserHandle user, String... packages) {
        this.op = op;
        this.user = user;
        this.packages = packages;
    }

    @Override
    public void a(ad app, com.android.launcher3.LauncherModel model, c dataModel, com.android.launcher3.b allApps,
                  Executor uiExecutor) {
        super.a(app, model, dataModel, allApps, uiExecutor);
        Uk = uiExecutor;
    }

    @Override
    public void a(ad app, c dataModel, com.android.launcher3.b apps) {
        HashSet<String> pkgs = new HashSet<>(Arrays.asList(packages));
        if (op == OP_REMOVE) {
            for (String pkg : packages) {
                apps.a(pkg, user);
            }
        } else {
            app.fX().b(pkgs);
            for (e info : apps.gB) {
                if (pkgs.contains(info.componentName.getPackageName())) {
                    info.qJ = app.fX().a(info.intent, info.pJ);
                }
            }
        }
        final ArrayList<e> all = new ArrayList<>(apps.gB);
        a(callbacks -> callbacks.e(all));
    }
}
