package com.obvinor.mimikkoui.launcher_core_service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The launcher's core service as the settings screen binds it (AIDL-style; action = this
 * interface's name; the service runs in this app's process, so the binder is the local one).
 */
public interface ILauncherCoreService extends IInterface {

    void clearIconCache(IClearIconCacheCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ILauncherCoreService {
        private static final String DESCRIPTOR = ILauncherCoreService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILauncherCoreService asInterface(IBinder binder) {
            // There is no proxy. A null binder gives null, and so does a binder from another
            // process, whose queryLocalInterface yields null, so callers must check.
            return binder == null ? null : (ILauncherCoreService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
