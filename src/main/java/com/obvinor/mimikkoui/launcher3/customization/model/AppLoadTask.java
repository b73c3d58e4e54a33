/*
 * Wraps the superclass's a with optional preLoad and postLoad runnables, both handed to the Uk
 * executor. The public constructor fixes op 2 and the r.kC() user.
 */
package com.obvinor.mimikkoui.launcher3.customization.model;

import android.os.UserHandle;

import com.android.launcher3.ad;
import com.android.launcher3.compat.r;
import com.android.launcher3.model.m;

public class AppLoadTask extends m {

    private Runnable preLoad;
    private Runnable postLoad;

    AppLoadTask(int op, UserHandle user, String... packages) {
        super(op, user, packages);
    }

    public AppLoadTask(Runnable preLoad, Runnable postLoad, String... packages) {
        this(2, r.kC(), packages);
        this.preLoad = preLoad;
        this.postLoad = postLoad;
    }

    @Override
    public void a(ad app, com.android.launcher3.model.c dataModel, com.android.launcher3.b results) {
        if (preLoad != null) {
            // preLoad is submitted before the superclass work and postLoad after it; when each
            // runs depends on Uk.
            Uk.execute(preLoad);
        }

        super.a(app, dataModel, results);

        if (postLoad != null) {
            Uk.execute(postLoad);
        }
    }

    protected void postTask(Runnable r) {
        Uk.execute(r);
    }
}
