package com.obvinor.mimikkoui.launcher_core_service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by {@link ILauncherCoreService} when the icon cache has been cleared (AIDL-style; the
 * service runs in this app's process, so the binder is always the local one).
 */
public interface IClearIconCacheCallback extends IInterface {

    void onFinish() throws RemoteException;

    abstract class Stub extends Binder implements IClearIconCacheCallback {
        private static final String DESCRIPTOR = IClearIconCacheCallback.class.getName();

        public Stub() {
            // Registered under the class name, so queryLocalInterface with that descriptor returns
            // this object itself. Renaming the interface changes the descriptor.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
