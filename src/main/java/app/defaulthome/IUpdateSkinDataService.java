/*
 * Declares a one-method Binder interface, with its stub and proxy, that asks another process to
 * reload its skin data. A service subclasses Stub and implements updateSkinData. A client turns
 * the IBinder it receives into this interface with asInterface, which returns the stub itself
 * in-process or wraps the binder in a Proxy. Proxy writes the interface token and transacts the
 * call code. Stub.onTransact checks that token, runs updateSkinData and writes a success reply,
 * which Proxy reads back, rethrowing any exception it carries.
 */
package app.defaulthome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that asks a process to reload its skin data.
 */
public interface IUpdateSkinDataService extends IInterface {

    void updateSkinData() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IUpdateSkinDataService {

        /**
         * Both sides must write and check this same token; a mismatch makes enforceInterface throw
         * on the receiving side.
         */
        private static final String DESCRIPTOR = "app.defaulthome.IUpdateSkinDataService";

        /**
         * Proxy.transact and onTransact must agree on this code for the call to reach
         * updateSkinData.
         */
        static final int TRANSACTION_updateSkinData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the stub under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub itself in the same process, else a proxy over the remote binder.
         */
        public static IUpdateSkinDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUpdateSkinDataService) {
                return (IUpdateSkinDataService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's own interface query with the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateSkinData:
                    data.enforceInterface(DESCRIPTOR);
                    updateSkinData();
                    // Written after the call so that the proxy's readException finds no exception
                    // and returns normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUpdateSkinDataService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void updateSkinData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that returns only after the remote side
                    // has run updateSkinData.
                    remote.transact(TRANSACTION_updateSkinData, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and go back in finally, even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
