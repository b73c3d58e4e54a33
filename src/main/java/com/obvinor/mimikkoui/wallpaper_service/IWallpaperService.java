/*
 * Exposes two commands, checkWeeklyWallpaper and checkRandomWallpaper, over Android Binder IPC;
 * neither takes arguments or returns a value. A caller turns an IBinder into the interface with
 * Stub.asInterface, which returns the local object in the same process and a Proxy otherwise. The
 * Proxy writes the descriptor token into a Parcel and sends a numbered transaction. The Stub's
 * onTransact checks the token, runs the matching abstract method on the service side and writes an
 * empty success reply. Both ends must agree on DESCRIPTOR and on the two transaction codes.
 */
package com.obvinor.mimikkoui.wallpaper_service;

public interface IWallpaperService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.obvinor.mimikkoui.wallpaper_service.IWallpaperService {
        /**
         * Interface token: the proxy writes it ahead of each call and onTransact enforces it, so
         * both processes must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.obvinor.mimikkoui.wallpaper_service.IWallpaperService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process.
            this.attachInterface(this, com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
        }

        /**
         * Cast an IBinder object.
         */
        public static com.obvinor.mimikkoui.wallpaper_service.IWallpaperService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip parceling; a
            // remote binder yields null and is wrapped in a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.obvinor.mimikkoui.wallpaper_service.IWallpaperService))) {
                return ((com.obvinor.mimikkoui.wallpaper_service.IWallpaperService) iin);
            }
            return new com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_checkWeeklyWallpaper: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR, so
                    // the method never runs for a mismatched interface.
                    data.enforceInterface(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
                    this.checkWeeklyWallpaper();
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkRandomWallpaper: {
                    data.enforceInterface(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
                    this.checkRandomWallpaper();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.obvinor.mimikkoui.wallpaper_service.IWallpaperService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR;
            }

            @Override
            public void checkWeeklyWallpaper() throws android.os.RemoteException {
                // Parcels come from a pool and are returned in the finally block even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the remote side has
                    // written the reply.
                    mRemote.transact(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.TRANSACTION_checkWeeklyWallpaper, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkRandomWallpaper() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.DESCRIPTOR);
                    mRemote.transact(com.obvinor.mimikkoui.wallpaper_service.IWallpaperService.Stub.TRANSACTION_checkRandomWallpaper, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, weekly at +0 and random at +1; changing
         * them on only one side would run the wrong method.
         */
        static final int TRANSACTION_checkWeeklyWallpaper = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_checkRandomWallpaper = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void checkWeeklyWallpaper() throws android.os.RemoteException;

    public void checkRandomWallpaper() throws android.os.RemoteException;
}
