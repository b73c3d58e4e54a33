/*
 * Presenter that refreshes the launcher's icon cache through a bound service and reports progress
 * on a LauncherSettingsView. bindService binds to ILauncherCoreService. Once connected, it shows a
 * loading dialog and calls clearIconCache with clearCacheCallback. That callback's onFinish
 * unbinds and posts clearCacheDoneRunnable, which hides the dialog, shows a toast and finishes the
 * view. Both paths share serviceBound and serviceConnection, and onDestroy removes a pending
 * runnable and unbinds.
 */
package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obvinor.mimikkoui.launcher_core_service.IClearIconCacheCallback;
import com.obvinor.mimikkoui.launcher_core_service.ILauncherCoreService;

import def.LauncherSettingsView;

public class LauncherSettingsPresenter {

    private static final String TAG = "LauncherSettingPresente";

    private boolean serviceBound = false;

    /**
     * Posted by clearCacheCallback and removed again in onDestroy, so it does not run against a
     * destroyed view.
     */
    public Runnable clearCacheDoneRunnable = new Runnable() {
        @Override
        public void run() {
            view.dismissDialog();
            ToastUtils.show(view.getPreferenceContext(), "缓存更新成功~");
            view.onFinish();
        }
    };

    /**
     * 清除图标缓存完成后的回调
     */
    private IClearIconCacheCallback clearCacheCallback = new IClearIconCacheCallback.Stub() {
        @Override
        public void onFinish() {
            unbindService();
            BackgroundExecutor.post(clearCacheDoneRunnable);
        }
    };

    /**
     * 服务连接的回调
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // serviceBound becomes true only here, on connection, not when bindService is called.
            serviceBound = true;
            //获取服务的引用
            ILauncherCoreService launcherCoreService = ILauncherCoreService.Stub.asInterface(iBinder);
            try {
                view.showLoadingDialog();
                launcherCoreService.clearIconCache(clearCacheCallback);
            }catch (Exception e){
                e.printStackTrace();
                view.dismissDialog();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
            // With the connection cleared, unbindService skips any later unbind.
            serviceConnection = null;
        }
    };

    /**
     * MVP View对象
     */
    private LauncherSettingsView view;

    public LauncherSettingsPresenter(LauncherSettingsView view) {
        this.view = view;
    }

    public void onStart() {

    }

    public void onDestroy(){
        BackgroundExecutor.removeCallbacks(clearCacheDoneRunnable);
        StatsManager.getInstance().setPageListener((StatsPageListener) null);
        unbindService();
    }


    private void unbindService() {
        // Requires both a live binding and a connection; otherwise nothing happens.
        if (serviceBound && serviceConnection != null) {
            try {
                view.unbindService(serviceConnection);
                serviceConnection = null;
                serviceBound = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bindService() {
        // Skipped once a connection has been made.
        if(!serviceBound){
            try {
                Intent serviceIntent = IntentUtils.getServiceIntent(view.getPreferenceContext(), ILauncherCoreService.class);
                view.getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
