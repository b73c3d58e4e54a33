/*
 * Stand-in for com.tencent.bugly.beta.Beta (Tencent Bugly SDK, not served here; the real one asks
 * Tencent's servers for new versions). Members as BuglyAnalytics and UpgradeActivity use them: the
 * settings and listener fields, checkUpgrade, getUpgradeInfo, getStrategyTask, startDownload,
 * register/unregisterDownloadListener, strNetworkTipsTitle/Message; init is Bugly.init's.
 * There is no update server: a check answers "no new version" unless setServerUpgradeInfo has been
 * given the version the server would announce. startDownload really downloads that version's
 * package (DownloadTask). All listeners are called on the main thread.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;

/**
 * Update checks and the download of a new version.
 */
public class Beta {

    private static final String TAG = "Beta";

    /** Whether init checks for a new version by itself. */
    public static boolean autoCheckUpgrade = true;
    /** Whether startDownload on a finished download opens the installer itself. */
    public static boolean autoInstallApk = false;
    /** Where packages are saved; the app's external (or internal) files if null. */
    public static File storageDir;
    /** Kept only: this stand-in shows no upgrade dialog of its own. */
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;
    public static UpgradeStateListener upgradeStateListener;
    public static UpgradeListener upgradeListener;
    public static String strNetworkTipsTitle = "网络提示";
    public static String strNetworkTipsMessage = "你已切换到移动网络，是否继续当前下载？";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context context;
    private static volatile UpgradeInfo serverUpgradeInfo;
    private static volatile UpgradeInfo upgradeInfo;
    private static volatile DownloadTask strategyTask;
    private static volatile DownloadListener downloadListener;
    private static volatile boolean lastCheckManual;

    /** Forwards a task's events, from its worker thread, to the listeners on the main thread. */
    private static final DownloadListener dispatcher = new DownloadListener() {
        @Override
        public void onReceive(final DownloadTask task) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener l = downloadListener;
                    if (l != null) {
                        l.onReceive(task);
                    }
                }
            });
        }

        @Override
        public void onCompleted(final DownloadTask task) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener l = downloadListener;
                    if (l != null) {
                        l.onCompleted(task);
                    }
                    if (upgradeStateListener != null) {
                        upgradeStateListener.onDownloadCompleted(lastCheckManual);
                    }
                }
            });
        }

        @Override
        public void onFailed(final DownloadTask task, final int code, final String message) {
            Log.w(TAG, "download failed: " + code + " " + message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener l = downloadListener;
                    if (l != null) {
                        l.onFailed(task, code, message);
                    }
                }
            });
        }
    };

    /** Called by Bugly.init. */
    public static void init(Context appContext) {
        context = appContext;
        if (autoCheckUpgrade) {
            checkUpgrade(false, true);
        }
    }

    /**
     * What the update server announces in this stand-in: the given version, or (null, the start
     * value) no new version.
     */
    public static void setServerUpgradeInfo(UpgradeInfo info) {
        serverUpgradeInfo = info;
    }

    /**
     * Asks for a new version; the answer reaches upgradeStateListener and upgradeListener on the
     * main thread. While the found version is downloading, only onUpgrading is told.
     */
    public static void checkUpgrade(final boolean isManual, final boolean isSilence) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answerCheck(isManual, isSilence);
            }
        });
    }

    private static void answerCheck(boolean isManual, boolean isSilence) {
        lastCheckManual = isManual;
        DownloadTask task = strategyTask;
        if (task != null && task.getStatus() == DownloadTask.DOWNLOADING) {
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgrading(isManual);
            }
            return;
        }
        UpgradeInfo info = serverUpgradeInfo;
        if (info == null) {
            upgradeInfo = null;
            strategyTask = null;
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgradeNoVersion(isManual);
            }
        } else {
            if (info != upgradeInfo || task == null) {
                upgradeInfo = info;
                strategyTask = new DownloadTask(info.apkUrl, saveFileFor(info), info.apkMd5,
                        info.fileSize, dispatcher);
            }
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgradeSuccess(isManual);
            }
        }
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, upgradeInfo, isManual, isSilence);
        }
    }

    /** The version the last check found, or null. */
    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** The download of the version the last check found, or null. */
    public static DownloadTask getStrategyTask() {
        return strategyTask;
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }

    /**
     * Starts or resumes the download of the found version; pauses it while it runs; once it is
     * done, opens the installer for it.
     */
    public static void startDownload() {
        DownloadTask task = strategyTask;
        if (task == null) {
            return;
        }
        switch (task.getStatus()) {
            case DownloadTask.DOWNLOADING:
                task.pause();
                break;
            case DownloadTask.COMPLETE:
                install(task.getSaveFile());
                break;
            default:
                task.start();
                break;
        }
    }

    private static void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // e.g. no installer, or file:// URIs refused on this system.
            Log.e(TAG, "cannot open the installer for " + file, e);
        }
    }

    private static File saveFileFor(UpgradeInfo info) {
        File dir = storageDir;
        if (dir == null && context != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
        }
        String name = null;
        if (info.apkUrl != null) {
            String path = Uri.parse(info.apkUrl).getLastPathSegment();
            if (path != null && !path.isEmpty()) {
                name = path;
            }
        }
        if (name == null) {
            name = "upgrade_" + info.versionCode + ".apk";
        }
        return new File(dir, name);
    }
}
