/*
 * Startup hook plugged into the AppLife framework. attachApplication fixes the debug switches and
 * routes LogUtil into ObvinorLogger. onCreate then clears the CacheManager, runs shared setup in
 * every process and adds extra work for the main and ":obvinor" processes. The steps share static
 * state in AppUtils, chiefly debugMode and APPLICATION_ID, so their order matters: debugMode is
 * set before the logger hooks read it, and APPLICATION_ID is resolved before LocalResolver builds
 * its URI from it. A skin listener keeps ThemeHolder's colour in step with ThemeHelper.
 */
package com.obvinor.common;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.obvinor.mimikkoui.analytics.bugly.BuglyAnalytics;
import com.obvinor.mimikkoui.toolkit.applife.AppLife;

import app.defaulthome.StatsManager;
import app.defaulthome.ThemeHolder;
import app.defaulthome.LogCallback;
import app.defaulthome.LogUtil;
import app.defaulthome.AppUtils;
import app.defaulthome.ProcessUtils;
import app.defaulthome.TraceUtil;
import app.defaulthome.ThemeHelper;
import app.defaulthome.CacheManager;
import app.defaulthome.ObvinorLogger;
import app.defaulthome.MRouter;

import com.obvinor.common.network.NetworkHelper;

public class AppBaseLife extends AppLife {

    private static final String TAG = "AppBaseLife";

    /**
     * LogUtil tag whose enabled state also switches StatsManager into debug mode.
     */
    public static final String ANALYTICS_NAME = "ObvinorAnalytics";

    @Override
    public void attachApplication(Application app) {
        // The debug flag is decided before the base class attaches, since ObvinorLogger and,
        // through initLogger, TraceUtil take their debug state from it.
        AppUtils.debugMode = "beta".equals("release") || LogUtil.isEnabled("ObvinorUI");
        ObvinorLogger.setDebug(AppUtils.debugMode);
        // Analytics debug starts off; initComponents can still turn StatsManager debug on through
        // the ANALYTICS_NAME log tag.
        AppUtils.analyticsDebug = false;
        super.attachApplication(app);
        // Must be called after AppUtils.debugMode is set
        initLogger();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ObvinorLogger.d(TAG, "onCreate process=" + ProcessUtils.getCurrentProcessName(application));
        // Runs in every process before any component is set up, so each process starts from a
        // cleared cache.
        CacheManager.getInstance().clearAll();
        initComponents();
        // Only the main process and the ":obvinor" process get extra setup; any other process
        // stops after initComponents.
        if (ProcessUtils.isCurrentProcess(application, "")) {
            // MainProcess
            onMainProcessInit();
        } else if (ProcessUtils.isCurrentProcess(application, ":obvinor")) {
            // ObvinorProcess
            initObvinorProcess();
        }
    }

    /**
     * Shared setup run in every process; the application id must be settled before
     * initLocalResolver, which builds its content URI from it.
     */
    private void initComponents() {
        // 初始化ApplicationID
        AppUtils.APPLICATION_ID = AppUtils.getMetaData(application, "applicationId");
        if (TextUtils.isEmpty(AppUtils.APPLICATION_ID)) {
            AppUtils.APPLICATION_ID = application.getPackageName();
        }
        initVectorCompat();
        initArouter();
        initLocalResolver();
        initSkin();
        // StatsManager's debug flag is set before Bugly is initialised, because the init call
        // reads it back through isDebug.
        StatsManager.getInstance().setDebug(AppUtils.analyticsDebug || LogUtil.isEnabled(ANALYTICS_NAME));
        StatsManager.getInstance().setDelegate(BuglyAnalytics.getInstance());
        BuglyAnalytics.getInstance().init(application, StatsManager.getInstance().getChannelName(),
                StatsManager.getInstance().isDebug());
        NetworkHelper.init(application);
    }

    /**
     * Protected so a subclass can add main-process work; the notification channel is only created
     * here, so an override that skips super leaves it uncreated.
     */
    protected void onMainProcessInit() {
        ObvinorLogger.i(TAG, "start init Main Progress.");
        initNotificationChannel();
    }

    private void initObvinorProcess() {
        ObvinorLogger.i(TAG, "start init Obvinor Progress.");
    }

    private void initSkin() {
        ObvinorLogger.i(TAG, "in init initSkin.");
        ThemeHelper.getInstance().init(application);
        // The listener runs on every skin change and re-seeds ThemeHolder with the current theme
        // colour.
        ThemeHelper.getInstance().addSkinListener(AppBaseLife::registerSkinListener);
    }

    /**
     * Reads ThemeHelper's colour at the moment the listener fires, so ThemeHolder matches whatever
     * skin is active after the change.
     */
    private static void registerSkinListener() {
        ObvinorLogger.d(TAG, "enter the addSkinChangeListener");
        final ThemeHolder themeHolder = ThemeHolder.getInstance();
        final int newThemeColor = ThemeHelper.getInstance().getSkinColor();
        themeHolder.init(newThemeColor);
    }

    private void initLocalResolver() {
        ObvinorLogger.i(TAG, "in init initLocalResolver.");
        LocalResolver.init(application, AppUtils.APPLICATION_ID);
    }

    private void initVectorCompat() {
        ObvinorLogger.i(TAG, "in init initVectorCompat.");
        // Vector drawables from resources only need the AppCompat switch below API 21, so newer
        // devices return early.
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initArouter() {
        ObvinorLogger.i(TAG, "in init initArouter.");
        MRouter.init(application);
    }

    private void initNotificationChannel() {
        ObvinorLogger.i(TAG, "in init initNotificationChannel.");
        // Notification channels exist from Android O on, so older versions skip the whole setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Deleting before creating lets the new settings apply, because creating a channel
            // whose id already exists keeps its earlier sound and light settings.
            manager.deleteNotificationChannel("mimikkoui");
            final String name = application.getString(R.string.channel_name);
            final String description = application.getString(R.string.channel_description);
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel =
                    new NotificationChannel("mimikkoui", name, importance);
            mChannel.setDescription(description);
            mChannel.setLightColor(Color.RED);
            mChannel.setSound(null, null);
            manager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public int getPriority() {
        return 10000;
    }

    private void initLogger() {
        // TraceUtil copies ObvinorLogger's debug state once, at call time, so later debug changes
        // do not reach it.
        TraceUtil.setDebug(ObvinorLogger.isDebug());
        // Routes LogUtil output through ObvinorLogger so both share the same debug switch.
        LogUtil.setCallback(new LogCallback() {
            @Override
            public void v(String tag, String msg) {
                ObvinorLogger.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                ObvinorLogger.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                ObvinorLogger.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                ObvinorLogger.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                ObvinorLogger.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                ObvinorLogger.e(tag, msg, tr);
            }
        });
    }
}
