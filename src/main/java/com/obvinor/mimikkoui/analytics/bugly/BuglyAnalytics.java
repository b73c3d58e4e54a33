/*
 * Sets up Bugly crash reporting and the Beta upgrade module once in init, then runs update checks
 * on a single background thread whenever setReportMode is called. The check type stored by
 * handleCheckType drives the rest. Type 1 skips the check when the last successful automatic check
 * was today, and saves the date on success. Type 4 opens UpgradeActivity at once if Beta already
 * holds upgrade info, and shows toasts on failure or when there is no new version. Type 2 checks
 * without opening the activity. Beta's state callbacks are forwarded to the single
 * StatsPageListener, and a finished download is checked by MD5 and handed to the system installer
 * unless Beta installs it itself. init must run before the other instance methods, because
 * mContext is used for preferences, network checks and starting the activity.
 */
package com.obvinor.mimikkoui.analytics.bugly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.obvinor.mimikkoui.analytics.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;

import app.defaulthome.HashUtil;
import app.defaulthome.DateFormatter;
import app.defaulthome.FileUtil;
import app.defaulthome.LogUtil;
import app.defaulthome.NetworkUtils;
import app.defaulthome.BackgroundExecutor;
import app.defaulthome.StatsEventListener;
import app.defaulthome.StatsManager;
import app.defaulthome.StatsPageListener;
import app.defaulthome.StatsService;
import app.defaulthome.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Singleton wrapper around Bugly crash reporting and Beta upgrades. It decides when to check for
 * updates, when to open UpgradeActivity and how to install a downloaded APK. It is StatsManager's
 * delegate: the report mode starts a check, the page listener hears how checks go, and the event
 * listeners add their data to crash reports.
 */
public class BuglyAnalytics implements StatsService {

    private static final String TAG = "BuglyUtil";

    public static final boolean IS_DEBUG = false;

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000, compared with the time since
     * autoCheckUpgrade last started a check.
     */
    public static final long UPGRADE_CHECK_INTERVAL_MS = 60 * 60 * 1000L;

    /**
     * Created eagerly when the class loads, so getInstance never returns null; it then keeps the
     * Context given to init for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static BuglyAnalytics instance = new BuglyAnalytics();

    /**
     * Set only by init and null until then; getPreferences, openUpgradeActivity and
     * autoCheckUpgrade all dereference it.
     */
    private Context mContext;

    // check type: 1 automatic, 2 manual, 4 with tip
    private int mType = 1;

    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    /**
     * Copied into Beta.autoInstallApk only inside init, so Beta sees a change only if it is made
     * before init; onDownloadCompleted and UpgradeActivity read this field live.
     */
    public static boolean autoInstallApk = false;

    /**
     * Holds one listener at a time, and setPageListener replaces it. Success maps to
     * onSessionStart, failure to onSessionEnd, upgrading to onPageEnter, download completed to
     * onPageExit and no version to onPageError.
     */
    private StatsPageListener upgradeListener;

    /**
     * Wall-clock millis of the last automatic check that started; 0 until then, and kept only in
     * memory.
     */
    private long lastCheckTime;

    /**
     * In-memory copy of the date saved under "checkupdate"; null after a restart until
     * autoCheckUpgrade falls back to preferences.
     */
    private String lastCheckDate = null;

    private boolean hasPendingCheck = false;

    /**
     * Created on the first add; while it is null the crash callback returns an empty map.
     */
    private List<StatsEventListener> mCallbacks;

    private boolean mIsDebug;

    private String mChannel;

    /**
     * checkUpgrade sets it to true and manualCheckUpgrade sets it to false; onUpgrade opens
     * UpgradeActivity only while it is true.
     */
    private boolean showUpgradeActivity = false;

    /**
     * A single thread, so successive setReportMode requests run in the order they were made and
     * never overlap.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    private BuglyAnalytics() {
    }

    public static BuglyAnalytics getInstance() {
        return instance;
    }

    /**
     * Configures Beta's flags, storage directory and listeners, and sets the channel, before
     * calling Bugly.init. In debug mode a separate app id is used and no strategy is passed, so
     * the crash callback and the event listeners are not attached; crash and native reporting are
     * then closed.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public void init(Context context, String channel, boolean debug) {
        mContext = context;
        mIsDebug = debug;
        mChannel = channel;
        // Beta never checks by itself. Checks start only through setReportMode.
        Beta.autoCheckUpgrade = false;
        Beta.autoInstallApk = autoInstallApk;
        // Downloads go into the standard Downloads folder under FileUtil's root directory, and
        // installApk later shares the file from there.
        Beta.storageDir = new File(FileUtil.getRootDir(), Environment.DIRECTORY_DOWNLOADS);
        // Each stage of Beta's own upgrade dialog is only logged under TAG.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                logCreate(context, view, upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                logStart(context, view, upgradeInfo);
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                logResume(context, view, upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                logPause(context, view, upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                logStop(context, view, upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                logDestroy(context, view, upgradeInfo);
            }

            public void logCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d(TAG, "onCreate");
            }

            public void logStart(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d(TAG, "onStart");
            }

            public void logResume(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d(TAG, "onResume");
            }

            public void logPause(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d(TAG, "onPause");
            }

            public void logStop(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d(TAG, "onStop");
            }

            public void logDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                LogUtil.d(TAG, "onDestroy");
            }
        };

        BuglyStrategy strategy = new BuglyStrategy();

        // Runs when Bugly begins handling a crash. Every registered listener writes into the same
        // LinkedHashMap, so a later listener can overwrite an earlier one's key, and the key keeps
        // its first insertion position.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                if (mCallbacks != null) {
                    for (StatsEventListener l : mCallbacks) {
                        l.onEvent(map, crashType, errorType, errorMessage, errorStack);
                    }
                }
                return map;
            }

            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                // UTF-8 is always supported, so the null return only satisfies the checked
                // exception.
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        Beta.upgradeStateListener = new UpgradeStateListener() {
            @SuppressWarnings("SpellCheckingInspection")
            public void onUpgradeSuccess(boolean isManual) {
                LogUtil.d(TAG, "onUpgradeSuccess isManual=" + isManual
                        + ", upgradeInfo=" + describeUpgradeInfo(Beta.getUpgradeInfo()));

                // Only automatic checks record today's date, both in memory and in preferences,
                // and autoCheckUpgrade then skips for the rest of the day; manual and tip checks
                // leave the date untouched.
                if (getType() == 1) {
                    String currentDate = DateFormatter.getCurrentDate();
                    setLastCheckDate(currentDate);
                    getPreferences().edit().putString("checkupdate", currentDate).apply();
                }
                if (upgradeListener != null) {
                    upgradeListener.onSessionStart();
                }
            }

            public void onUpgradeFailed(boolean isManual) {
                LogUtil.d(TAG, "onUpgradeFailed isManual=" + isManual
                        + ", upgradeInfo=" + describeUpgradeInfo(Beta.getUpgradeInfo()));
                // Only tip checks report failure to the user; automatic and manual failures reach
                // the page listener alone.
                if (getType() == 4) {
                    // Uses the context passed to init, which is the same object held in mContext.
                    ToastUtils.showMessage(context, context.getString(R.string.bugly_check_fail));
                }
                if (upgradeListener != null) {
                    upgradeListener.onSessionEnd();
                }
            }

            @SuppressWarnings("SpellCheckingInspection")
            public void onUpgrading(boolean isManual) {
                LogUtil.d(TAG, "onUpgrading isManual=" + isManual);
                if (upgradeListener != null) {
                    upgradeListener.onPageEnter();
                }
            }

            public void onDownloadCompleted(boolean isManual) {
                // getStrategyTask may return null, in which case the log shows savedFile=null and
                // no install is attempted.
                DownloadTask task = Beta.getStrategyTask();
                File savedFile = task == null ? null : task.getSaveFile();
                LogUtil.i(TAG, "onDownloadCompleted isManual=" + isManual +
                        ", savedFile=" + (savedFile == null ? null : savedFile.getAbsolutePath())
                        + ", fileExist=" + FileUtil.exists(savedFile));
                if (!autoInstallApk && task != null) {
                    // apk file is completed, install it externally
                    installDownloadedTask(mContext, task);
                }
                if (upgradeListener != null) {
                    upgradeListener.onPageExit();
                }
            }

            public void onUpgradeNoVersion(boolean isManual) {
                LogUtil.d(TAG, "onUpgradeNoVersion isManual=" + isManual
                        + ", upgradeInfo=" + describeUpgradeInfo(Beta.getUpgradeInfo()));
                if (getType() == 4) {
                    ToastUtils.showMessage(context, context.getString(R.string.bugly_check_not_version));
                }
                if (upgradeListener != null) {
                    upgradeListener.onPageError();
                }
            }
        };

        /** set upgrade listener */
        Beta.upgradeListener = (ret, strategy1, isManual, isSilence) -> {
            onUpgrade(ret, strategy1, isManual, isSilence);
        };

        // A null or empty channel leaves Bugly's default channel in place.
        if (!TextUtils.isEmpty(channel)) {
            Bugly.setAppChannel(context, channel);
        }

        if (!debug) {
            Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy);
        } else {
            Bugly.init(context, "YOUR_BUGLY_DEBUG_APP_ID", true);
        }

        LogUtil.d(TAG, " mIsDebug " + mIsDebug);

        if (mIsDebug) {
            CrashReport.closeCrashReport();
            CrashReport.closeNativeReport();
        }

    }

    /**
     * Beta passes null upgradeInfo when it finds no upgrade, so the activity opens only for a real
     * upgrade and only after a check started through checkUpgrade.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
        LogUtil.d(TAG, "onUpgrade upgradeInfo=" + describeUpgradeInfo(upgradeInfo)
                + ", Beta.upgradeInfo=" + describeUpgradeInfo(Beta.getUpgradeInfo()));
        if (showUpgradeActivity && upgradeInfo != null) {
            openUpgradeActivity();
        }
    }

    @SuppressWarnings({"StringBufferReplaceableByString", "SpellCheckingInspection"})
    public String describeUpgradeInfo(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("UpgradeInfo{");
        sb.append("title=").append(upgradeInfo.title);
        sb.append(", versionName=").append(upgradeInfo.versionName);
        sb.append(", versionCode=").append(upgradeInfo.versionCode);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public String getChannel(@NonNull Context context) {
        return mChannel;
    }

    @Override
    public void onResume(@NonNull Context context) {
        LogUtil.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    @Override
    public void onPause(@NonNull Context context) {
        LogUtil.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    @Override
    public void addEventListener(@NonNull StatsEventListener callback) {
        if (mCallbacks == null) {
            mCallbacks = new ArrayList<>();
        }
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeEventListener(@NonNull StatsEventListener callback) {
        // Removing a listener that was never added, or removing before any add, does nothing.
        if (mCallbacks != null) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an Activity; the method is
     * also reached from the executor thread.
     */
    private void openUpgradeActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, UpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }



    /**
     * The persisted check date lives in the private "obvinor_sp" file under the key "checkupdate".
     */
    public SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("obvinor_sp", Context.MODE_PRIVATE);
    }

    @Override
    public void setReportMode(int type) {
        LogUtil.d(TAG, " checkUpgrade type:" + type);
        executor.execute(() -> handleCheckType(type));
    }

    /**
     * Stores the type before acting, so Beta's later callbacks, which read getType, follow the
     * latest request. A type other than 1, 2 or 4 is stored but starts nothing.
     */
    private void handleCheckType(int type) {
        mType = type;
        if (mType == 1) {
            autoCheckUpgrade();
        } else if (mType == 4) {
            // When Beta already has upgrade info, no network check is made: the activity opens and
            // the page listener gets onSessionStart, just as after a successful check.
            if (Beta.getUpgradeInfo() != null) {
                LogUtil.d(TAG, "checkUpgrade UPGRADE_TYPE_TIP has upgrade info");
                openUpgradeActivity();
                BackgroundExecutor.post(() -> notifySuccess());
            } else {
                checkUpgrade();
            }
        } else if (mType == 2) {
            manualCheckUpgrade();
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void notifySuccess() {
        if (upgradeListener != null) {
            upgradeListener.onSessionStart();
        }
    }

    @SuppressWarnings({"SpellCheckingInspection", "ConstantConditions"})
    private void autoCheckUpgrade() {
        String lastCheckDate = getLastCheckDate();
        if (TextUtils.isEmpty(lastCheckDate)) {
            lastCheckDate = getPreferences().getString("checkupdate", "");
        }
        boolean needToCheckUpgrade = !DateFormatter.isToday(lastCheckDate);

        if (needToCheckUpgrade && Math.abs(System.currentTimeMillis()
                - lastCheckTime) > UPGRADE_CHECK_INTERVAL_MS) {
            needToCheckUpgrade = true;
        }
        LogUtil.d(TAG, "autoCheckUpgrade needToCheckUpgrade=" + needToCheckUpgrade);
        if (needToCheckUpgrade && NetworkUtils.isNetworkConnected(mContext)) {
            lastCheckTime = System.currentTimeMillis();
            checkUpgrade();
        }
    }

    /**
     * The flag is set before the call because Beta's onUpgrade callback reads it.
     */
    private void checkUpgrade() {
        showUpgradeActivity = true;
        Beta.checkUpgrade(true, true);
    }

    /**
     * Makes the same Beta call, but with the flag cleared, so the outcome reaches only the state
     * listener and never opens UpgradeActivity.
     */
    public void manualCheckUpgrade() {
        showUpgradeActivity = false;
        Beta.checkUpgrade(true, true);
    }

    private void setLastCheckDate(String lastCheckDate) {
        this.lastCheckDate = lastCheckDate;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private String getLastCheckDate() {
        return lastCheckDate;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void setPageListener(StatsPageListener listener) {
        upgradeListener = listener;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static void installDownloadedTask(@NonNull Context context, @NonNull DownloadTask task) {
        File file = task.getSaveFile();
        if (!FileUtil.exists(file)) {
            ToastUtils.show(context, "下载失败，文件不存在");
            return;
        }
        final String md5 = HashUtil.getFileMd5(file);
        final String expectedMd5 = task.getMD5();
        final boolean md5Matches = md5 != null && expectedMd5 != null && md5.equalsIgnoreCase(expectedMd5);
        LogUtil.e(TAG, "installBuglyApk task.md5=" + expectedMd5 + ", file.md5=" + md5 + ", isEquals=" + md5Matches);
        if (!md5Matches) {
            ToastUtils.showLong(context, "文件校验错误，若安装失败，请去" + file.getAbsolutePath() + "将文件删除！");
            return;
        }
        installApk(context, file);
    }

    @SuppressWarnings("SpellCheckingInspection")
    @SuppressLint("ObsoleteSdkInt")
    public static void installApk(@NonNull Context context, @NonNull File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed on every API level because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String providerName = StatsManager.getInstance().getChannelName();
            if (TextUtils.isEmpty(providerName)) {
                providerName = context.getPackageName();
            }
            final Uri apkUri = FileProvider.getUriForFile(context,
                    providerName + ".fileProvider", file);
            LogUtil.d(TAG, "installApk apkUri=" + apkUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, MIME_TYPE_APK);
        } else {
            intent.setDataAndType(Uri.fromFile(file), MIME_TYPE_APK);
        }
        // If no activity can handle the install intent, the exception is logged and a toast shows
        // the file path.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "installApk file");
            ToastUtils.showLong(context, "安装失败，请去" + file.getAbsolutePath() + "手动安装！");
        }
    }

}
