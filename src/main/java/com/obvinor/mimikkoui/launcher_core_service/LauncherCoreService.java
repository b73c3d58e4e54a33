/*
 * Returns a single binder created with the service; its clearIconCache clears and reloads through
 * the object returned by ad.Q, then posts onFinish to BackgroundExecutor instead of calling it
 * inline.
 */
package com.obvinor.mimikkoui.launcher_core_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.launcher3.ad;

import app.defaulthome.BackgroundExecutor;

/**
 * Serves {@link ILauncherCoreService}: clears the launcher's icon cache, has the model load the
 * icons again, then calls back.
 */
public class LauncherCoreService extends Service {

    private final ILauncherCoreService.Stub binder = new ILauncherCoreService.Stub() {
        @Override
        public void clearIconCache(IClearIconCacheCallback callback) {
            ad app = ad.Q(LauncherCoreService.this);
            app.fX().clear();
            app.fY().startLoader();
            BackgroundExecutor.post(() -> {
                try {
                    callback.onFinish();
                } catch (RemoteException e) {
                    // A failing callback is only logged; the clearing and the loader start have
                    // already happened by then.
                    e.printStackTrace();
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
