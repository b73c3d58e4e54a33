/*
 * Connects the launcher activity's lifecycle to full-screen widgets, a gesture layer, a
 * default-launcher dialog service and a bound wallpaper service. The activity calls onPauseState()
 * and runStop() on the way out, and runStart() and onResumeState() on the way back. The start
 * runnable resumes widgets, may show the default-launcher dialog, refreshes the apps view when the
 * model was rebound, and then runs either the weekly or the random wallpaper check. The wallpaper
 * service is bound on first use, and the state field remembers which check to run once the
 * connection arrives. onDestroyState() tears everything down and clears the context, so it must be
 * the last call.
 */
package com.obvinor.mimikkoui.launcher3.customization;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.android.launcher3.ad;
import com.android.launcher3.R;
import com.obvinor.common.utils.PermissionUtils;
import com.obvinor.common.utils.eventbus.EventThread;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.common.utils.eventbus.Subscribe;
import com.obvinor.launcher_settings_service.ISetDefLauncherDialogService;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorAllAppsContainerView;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;
import com.obvinor.mimikkoui.launcher3.customization.model.ObvinorLauncherModel;
import com.obvinor.mimikkoui.wallpaper_service.IWallpaperService;

import app.defaulthome.StatsManager;
import app.defaulthome.LogUtil;
import app.defaulthome.IntentUtils;
import app.defaulthome.Logger;
import app.defaulthome.SharedPrefsUtils;
import app.defaulthome.Pref;
import app.defaulthome.PrefStore;
import app.defaulthome.MRouter;
import app.defaulthome.GestureLayerManager;
import app.defaulthome.ShortcutInserter;
import app.defaulthome.FullScreenWidgetManager;
import app.defaulthome.WallpaperUtils;

import java.util.List;

public class CustomizationController {


    private static final String TAG = "ObvinorLauncherPresente";
    public static final long STOP_DELAY_MS = 150;
    private static final long DEFAULT_DELAY_MS = 0;
    /**
     * Loaded by bindDefLauncherDialogService(). Every use below checks it for null first, so work
     * that needs it is skipped until it is loaded.
     */
    private ISetDefLauncherDialogService setDefLauncherDialogService;
    /**
     * Set only when wallpaperServiceConnection connects, and cleared on disconnect or unbind.
     * While it is null, a wallpaper check binds the service instead of calling it.
     */
    private IWallpaperService wallpaperService;

    private CustomLauncherInterface launcherView;
    private GestureLayerManager gestureLayerManager;
    private Context context;

    private FullScreenWidgetManager widgetManager;
    /**
     * bindAppListCallback() hands this to the all-apps container. Hiding goes through
     * setAppsHidden(), while adding and folder creation go straight to the ShortcutInserter
     * singleton.
     */
    private ObvinorAllAppsContainerView.SelectionCallback appListSelectedCallback = new ObvinorAllAppsContainerView.SelectionCallback() {
        @Override
        public void onAppsHidden(List<HiddenAppInfo> selectedAppInfos) {
            setAppsHidden(selectedAppInfos);
        }

        @Override
        public void onAppsAdded(List<HiddenAppInfo> selectedAppInfos) {
            ShortcutInserter.getInstance().addAppInfos(selectedAppInfos);
        }

        @Override
        public void onFolderCreated(String folderName, List<HiddenAppInfo> selectedAppInfos) {
            ShortcutInserter.getInstance().addAppsToFolder(selectedAppInfos, folderName);
        }
    };

    /**
     * Time from SystemClock.elapsedRealtime() at the last onPauseState(); stays 0 until the first
     * pause.
     */
    private long stopTimeMillis;
    /**
     * Cleared by onResumeState() and handleBackPressed(); isResumed() returns its negation.
     */
    private boolean isPaused = false;
    /**
     * Runs synchronously on the caller's thread through runStop(); it only pauses the widgets, and
     * attaching and detaching are handled separately by onStartHelper() and onStopHelper().
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "mStopRun...");
            widgetManager.onPauseAll();
        }
    };
    /**
     * Runs synchronously through runStart(), in this order: notification-access prompt, widget
     * resume, dialog check, apps-view refresh, stats report mode, then one wallpaper check.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "mStartRun...");
            showNotificationIfNeeded();
            widgetManager.onResumeAll();

            if (setDefLauncherDialogService != null) {
                // The dialog check is skipped once the launcher activity is destroyed.
                if(!launcherView.getActivity().isDestroyed())
                setDefLauncherDialogService.checkIsNeedShowDialog(context);
            }
            // The cast throws ClassCastException if the launcher model is not an
            // ObvinorLauncherModel. The bound flag is consumed here: the view refreshes once and
            // the flag is reset, so later starts skip the refresh until the model sets it again.
            ObvinorLauncherModel model = (ObvinorLauncherModel) launcherView.getLauncherModel();
            if (model.getBound()) {
                launcherView.updateAppsView();
                model.setBound(false);
            }
            StatsManager.getInstance().setReportMode(1);
            // Exactly one check runs per start. Either one binds the service on first use and runs
            // its call later in onServiceConnected().
            if (WallpaperUtils.isRandomWallpaperEnabled(context)) {
                checkRandomWallpaper();
            } else {
                bindWeeklyWallpaper();
            }
        }
    };

    public CustomizationController(Context context, CustomLauncherInterface launcherView) {
        this.context = context;
        this.launcherView = launcherView;
        // The widget manager exists for the controller's whole life, unlike the gesture layer,
        // which is built lazily.
        widgetManager = new FullScreenWidgetManager();
    }


    /**
     * Which check onServiceConnected() runs: 0 for weekly, 1 for random. It is read only when the
     * connection arrives, so if another check changes it before then, the later value wins.
     */
    private int state;

    /**
     * Any exception from the remote check is printed and swallowed, so a failing service call does
     * not crash the launcher.
     */
    private ServiceConnection wallpaperServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d(TAG, "onServiceConnected name=" + name + ", state=" + state);
            wallpaperService = IWallpaperService.Stub.asInterface(service);
            try {
                if (state == 0) {
                    wallpaperService.checkWeeklyWallpaper();
                } else {
                    wallpaperService.checkRandomWallpaper();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(TAG, "onServiceDisconnected name=" + name);
            // Nulling it makes the next check rebind instead of calling a dead binder.
            wallpaperService = null;
        }
    };


    public FullScreenWidgetManager getWidgetManager() {
        return widgetManager;
    }

    public GestureLayerManager getGestureLayerManager() {
        // This is created lazily. onDestroyState() nulls it, so the next call builds a new
        // gesture layer for launcherView.
        if (gestureLayerManager == null)
            gestureLayerManager = new GestureLayerManager(launcherView);
        return gestureLayerManager;
    }

    private void setAppsHidden(List<HiddenAppInfo> selectedAppInfos) {
        // Each entry is marked hidden before the list goes to the model and the hider. An empty
        // list still refreshes the view and opens the hider screen (it has no shortcuts to remove).
        for (HiddenAppInfo hiddenAppInfo : selectedAppInfos) {
            hiddenAppInfo.setHidden(true);
        }
        launcherView.getCustomModel().addHiddenApps(selectedAppInfos);
        ad.Q(launcherView.getActivity()).fZ().saveHiddenApps(selectedAppInfos);
        // 将这些app移动到隐藏列表里面
        if (!selectedAppInfos.isEmpty()) {
            ShortcutInserter.getInstance().addAppHiderItems(selectedAppInfos);
        }
        launcherView.updateAppsView();
        MRouter.getInstance().build("/apphider/main").navigate(launcherView.getActivity());
    }

    public void bindDefLauncherDialogService() {
        // Called from initServices(). Each use of the field checks it for null.
        setDefLauncherDialogService = IntentUtils.loadService(ISetDefLauncherDialogService.class);
    }

    /**
     * findViewById returns null until the layout containing R.id.obvinor_apps_view is set, so
     * calling this earlier throws NullPointerException.
     */
    void bindAppListCallback() {
        ((ObvinorAllAppsContainerView) launcherView.getActivity().
                findViewById(R.id.obvinor_apps_view)).setAppListSelectedCallback(appListSelectedCallback);
    }

    /**
     * 检查是否已经初始化，未初始化时打开引导页
     *
     * @return 是否已经初始化
     */
    public boolean checkInitedOrGuide() {
        // Reads key_inited from the main preference store with a default of false. A fresh install
        // therefore routes to the guide screen and reports false.
        if (!SharedPrefsUtils.getMainPrefs(context).getBoolean("key_inited", false)) {
            MRouter.getInstance().build("/launcher_init/guide").navigate(context);
            return false;
        }
        return true;
    }

    /**
     * 是否已经经过初始化
     */
    public boolean isInited() {
        // Reads key_inited from the skin preference store, not the main store used by
        // checkInitedOrGuide(), so the two checks can return different results.
        if (!SharedPrefsUtils.getSkinPrefs(context).getBoolean(
                "key_inited", false).get()) {
            return false;
        }
        return true;
    }

    /**
     * 注册事件接收
     */
    public void registerEventBus() {
        // Registration lets RxEventBus deliver this object's @Subscribe methods, such as
        // onEventBusMessage(); pair it with unregisterEventBus().
        RxEventBus.getInstance().register(this);
    }

    /**
     * 注销事件接收
     */
    public void unregisterEventBus() {
        RxEventBus.getInstance().unregister(this);
    }

    /**
     * 初始化服务
     */
    public void initServices() {
        // Runs the onInit() hook first (empty here), then loads the dialog service, then starts
        // receiving events.
        onInit();
        bindDefLauncherDialogService();
        registerEventBus();
    }


    /**
     * animated survives only if back is pressed within STOP_DELAY_MS of the last onPauseState().
     * Example: pause at 10000 ms and back at 10100 ms gives 100, so animated is kept. Back at
     * 10200 ms gives 200, so animated is cleared. stopTimeMillis starts at 0, so before any pause
     * animated is almost always cleared.
     */
    public boolean handleBackPressed(boolean animated) {
        // A back press also counts as leaving the paused state.
        if (isPaused) isPaused = false;
        if (animated && Math.abs(SystemClock.elapsedRealtime() - stopTimeMillis) > STOP_DELAY_MS) {
            animated = false;
        }
        return getGestureLayerManager().closeActiveDrawer(animated);
    }

    public void runStart() {
        startRunnable.run();
    }

    public void onResumeState() {
        isPaused = false;
        // Building the gesture layer on demand means a resume after onDestroyState() gets a fresh
        // one.
        getGestureLayerManager().onResume();
    }


    public boolean isResumed() {
        return !isPaused;
    }

    public void onPauseState() {
        isPaused = true;
        stopTimeMillis = SystemClock.elapsedRealtime();
    }

    public void runStop() {
        stopRunnable.run();
    }

    public void onDestroyState() {
        // Order matters: unbindWallpaperService() nulls context last. After that,
        // bindWallpaperService() does nothing because of its context check.
        gestureLayerManager = null;
        widgetManager.destroyAll(launcherView);
        if (setDefLauncherDialogService != null) {
            setDefLauncherDialogService.onDilaogDismiss();
        }
        unbindWallpaperService();
    }


    public void onStartHelper() {
        widgetManager.onAttachedAll();
    }

    public void onStopHelper() {
        widgetManager.onDetachedAll();
    }


    public void checkLauncherAvailable(String str) {
        // Only logs when launcherView or its activity is null; the string argument is not read.
        if (launcherView == null || launcherView.getActivity() == null) {
            LogUtil.e(TAG, "letServantTease obvinorLauncher == null " + launcherView);
            return;
        }

    }

    private void showNotificationIfNeeded() {
        PrefStore prefStore = SharedPrefsUtils.getSkinPrefs(context);
        // Without a preference store no prompt is shown.
        if (prefStore == null) {
            return;
        }
        Pref<Boolean> notificationPerf = prefStore.getBoolean("key_open_notification", false);
        boolean isOpenNotify = notificationPerf.get();
        if (!isOpenNotify) {            //1. 没有开启过。立刻跳转到通知使用权设置页
            // The flag is saved before the request, so the notification-access settings page is
            // requested only on the first start that finds it false, whatever the user chooses
            // there.
            notificationPerf.set(true);
            PermissionUtils.requestNotificationListenerAccess(launcherView.getActivity());
        }
    }


    private void bindWeeklyWallpaper() {
        checkWeeklyWallpaper();
    }

    private void checkWeeklyWallpaper() {

        if (wallpaperService == null) {
            state = 0;
            bindWallpaperService();
        } else {
            try {
                wallpaperService.checkWeeklyWallpaper();
            } catch (Exception e) {
                LogUtil.e(TAG, "bindWeeklyWallpaperService: ", e);
            }
        }
    }

    public void checkRandomWallpaper() {
        if (wallpaperService == null) {
            state = 1;
            bindWallpaperService();
        } else {
            try {
                wallpaperService.checkRandomWallpaper();
            } catch (Exception e) {
                LogUtil.e(TAG, "checkNeedChangeRandomWallpaper: ", e);
            }
        }

    }

    /**
     * BIND_AUTO_CREATE starts the service if needed, and BIND_WAIVE_PRIORITY keeps the binding
     * from raising the service's process priority. With no context or no intent nothing happens,
     * and wallpaperService stays null, so the next check tries again.
     */
    private void bindWallpaperService() {
        if (context != null) {
            Intent intent = IntentUtils.getServiceIntent(context, IWallpaperService.class);
            if (intent != null) {
                try {
                    context.bindService(intent, wallpaperServiceConnection,
                            Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
                } catch (Exception e) {
                    LogUtil.e(TAG, "bindWallpaperService: ", e);
                }
            }
        }
    }

    private void unbindWallpaperService() {
        LogUtil.d(TAG, "unBindWallpaperService...");
        try {
            // unbindService throws if the connection was never bound. The catch then skips nulling
            // wallpaperService, but context is cleared either way.
            context.unbindService(wallpaperServiceConnection);
            wallpaperService = null;
        } catch (Exception e) {
            LogUtil.e(TAG, "unBindWallpaperService: ", e);
        }
        context = null;
    }


    /**
     * MAIN_THREAD delivery lets showAppsView() change views directly.
     */
    @Subscribe(code = 196628, thread = EventThread.MAIN_THREAD)
    public void onEventBusMessage(boolean canShow) {
        launcherView.showAppsView(canShow);
    }


    /**
     * An app was started from the home screen.
     */
    public void onAppLaunched(String packageName) {
        LogUtil.d(TAG, "onAppLaunched " + packageName);
    }

    public void onPageSwitched() {
        LogUtil.d(TAG, "onPageSwitched");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
    }

    public void onSettingChanged(boolean isObvinorEngineChanged) {

    }

    /**
     * 初始化操作
     */
    public void onInit() {

    }


    /**
     * 释放操作
     */
    public void onRelease() {

    }


}
