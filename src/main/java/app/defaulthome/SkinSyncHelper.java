/*
 * Pushes skin data to a separate service over a bound AIDL interface. The first sync binds the
 * service through the application context, and the update is sent once the connection arrives;
 * later syncs made while bound call the service directly. isServiceBound and skinDataService are
 * set together on connect and cleared on disconnect, so the next sync binds again.
 */
package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obvinor.mimikkoui.ui_toolkit_library.skin.service.UpdateObvinorProcessSkinDataService;

public class SkinSyncHelper implements SkinSyncer {

    private static final String TAG = "SkinSyncDataHelper";

    private static SkinSyncHelper instance;

    private IUpdateSkinDataService skinDataService;
    private boolean isServiceBound = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            skinDataService = IUpdateSkinDataService.Stub.asInterface(service);
            isServiceBound = true;
            try {
                // Covers the sync that triggered the bind, since that call found no binding yet
                // and sent nothing.
                skinDataService.updateSkinData();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
            skinDataService = null;
        }
    };

    private SkinSyncHelper() {
    }

    public static SkinSyncHelper getInstance() {
        if (instance == null) {
            synchronized (SkinSyncHelper.class) {
                if (instance == null) {
                    instance = new SkinSyncHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void syncSkinData(Context context) {
        syncWallpaperSkinData(context);
    }

    public void syncWallpaperSkinData(Context context) {
        if (!isServiceBound) {
            // Binding through the application context ties the connection to the app rather than
            // to the calling component.
            context.getApplicationContext()
                    .bindService(new Intent(context.getApplicationContext(),
                            UpdateObvinorProcessSkinDataService.class), serviceConnection,
                            Context.BIND_AUTO_CREATE);
        }
        if (isServiceBound && skinDataService != null) {
            try {
                skinDataService.updateSkinData();
            } catch (RemoteException e) {
                LogUtil.e(TAG, "syncWallPaperSkinData: ", e);
            }
        }
    }
}
