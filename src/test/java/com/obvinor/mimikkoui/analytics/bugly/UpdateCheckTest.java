/*
 * Tests the update check end to end against a server answer set through Beta.setServerUpgradeInfo,
 * plus crash reports to StatsManager's listeners. A check is started either by the launcher's
 * resume or by check(type), which sets StatsManager's report mode. awaitCheck then waits on
 * BuglyAnalytics.executor and on the main looper before anything is asserted. The server answer
 * and the strategy task are static state, so the @After hook clears the answer and runs one more
 * check.
 */
package com.obvinor.mimikkoui.analytics.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.obvinor.mimikkoui.analytics.R;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.defaulthome.HashUtil;
import app.defaulthome.StatsEventListener;
import app.defaulthome.StatsManager;
import app.defaulthome.StatsPageListener;

/**
 * The update check and crash reporting as the started program joins them: AppBaseLife makes
 * BuglyAnalytics StatsManager's delegate, and StatsManager's report mode starts a check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noServerVersion() throws Exception {
        Beta.setServerUpgradeInfo(null);
        check(2);
    }

    @Test
    public void foundVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        // A 300000-byte file of zeros is published with its own MD5, so the check after download
        // passes.
        File apk = apk();
        Beta.setServerUpgradeInfo(info(apk, HashUtil.getFileMd5(apk)));

        // The launcher's resume asks for the automatic check.
        Robolectric.buildActivity(ObvinorLauncher.class).setup();
        awaitCheck();
        Intent opened;
        // Other screens may start before the upgrade screen, so started intents are skipped until
        // one names UpgradeActivity.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (opened.getComponent() == null
                || !UpgradeActivity.class.getName().equals(opened.getComponent().getClassName()));
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, opened).setup().get();
        assertEquals("新版本", text(activity, R.id.dialog_title));
        String details = text(activity, R.id.dialog_text_message);
        assertTrue(details, details.contains("2.0") && details.contains("修复了一些问题"));

        // "Update" on mobile data shows the tip first; a second tap starts the download.
        activity.findViewById(R.id.btn_positive).performClick();
        assertEquals(Beta.strNetworkTipsTitle, text(activity, R.id.dialog_title));
        activity.findViewById(R.id.btn_positive).performClick();
        // The loop sleeps, then idles the main looper so posted UI updates reach the dialog. It
        // repeats until both the task status and the message show completion, and the assert fails
        // the test once the uptime clock passes the 10000 ms deadline.
        long end = SystemClock.uptimeMillis() + 10000;
        while (Beta.getStrategyTask().getStatus() != DownloadTask.COMPLETE || !"下载完成！".equals(text(activity, R.id.dialog_text_message))) {
            assertTrue("download did not finish", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("安装", text(activity, R.id.btn_positive));

        // Completion installs from the application context, through the FileProvider.
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK. The file reaches the installer as a FileProvider content URI,
        // typed as an APK.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(BuglyAnalytics.MIME_TYPE_APK, install.getType());
        assertEquals("com.obvinor.launcher.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Equal lengths show that the whole file was copied from the file: URL into the task's
        // save file.
        assertEquals(apk.length(), Beta.getStrategyTask().getSaveFile().length());
    }

    @Test
    public void checkWithoutNewVersionTellsTheUserAndThePageListener() throws Exception {
        // Each of the five callbacks records its own label, so the list shows exactly which ones
        // the check called.
        List<String> heard = new ArrayList<>();
        StatsManager.getInstance().setPageListener(new StatsPageListener() {
            public void onSessionStart() { heard.add("found"); }
            public void onSessionEnd() { heard.add("failed"); }
            public void onPageEnter() { heard.add("upgrading"); }
            public void onPageExit() { heard.add("downloaded"); }
            public void onPageError() { heard.add("no version"); }
        });

        // No server answer is set, so this check finds nothing: one onPageError call, a toast, and
        // no screen started.
        check(4);

        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("no version"), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
        StatsManager.getInstance().setPageListener(null);
    }

    @Test
    public void aCrashReachesTheEventListeners() throws Exception {
        List<String> heard = new ArrayList<>();
        // errorType arrives as the exception's class name, which gives the expected entry its
        // "java.lang.IllegalStateException" prefix.
        StatsEventListener listener = (params, type, errorType, message, stack) ->
                heard.add(errorType + ": " + message);
        StatsManager.getInstance().addEventListener(listener);
        // join only returns after the dying thread has run its uncaught-exception handling, so the
        // listener has been called by the time the list is checked.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();

        assertEquals(List.of("java.lang.IllegalStateException: boom"), heard);
        StatsManager.getInstance().removeEventListener(listener);
    }

    @Test
    public void dialogErrorPaths() throws Exception {
        // No task: "update" closes the screen instead of failing.
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Started with no intent, the screen has no task to update, and the positive button
        // finishes it.
        activity.findViewById(R.id.btn_positive).performClick();
        assertTrue(activity.isFinishing());

        // No network: a toast, and nothing is downloaded.
        File apk = apk();
        // A fixed 32-digit MD5 that the zero file's digest differs from. The check(2) after it
        // sets the strategy task that the later steps read.
        Beta.setServerUpgradeInfo(info(apk, "0123456789abcdef0123456789abcdef"));
        check(2);
        // Clearing the active network makes the next tap stop before any download, so the task
        // stays in INIT.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        activity.findViewById(R.id.btn_positive).performClick();
        assertEquals("网络未连接，请连接网络后重试~", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadTask.INIT, Beta.getStrategyTask().getStatus());

        // A package whose MD5 differs from the published one is not installed.
        BuglyAnalytics.installDownloadedTask(app, new DownloadTask(null, apk, Beta.getStrategyTask().getMD5(), 0, null));
        // The task pairs the zero file with the strategy task's MD5, which it does not match, so
        // only the error toast follows and no installer is started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件校验错误"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Asks for a check of the given type and waits until its answer has been handled. */
    private static void check(int type) throws InterruptedException {
        StatsManager.getInstance().setReportMode(type);
        awaitCheck();
    }

    /**
     * Queues a latch task on the check's executor and waits up to five seconds for it, relying on
     * it running after the check's work. The main looper is then idled so callbacks posted from
     * there have run.
     */
    private static void awaitCheck() throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        BuglyAnalytics.executor.execute(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File apk() throws Exception {
        File apk = new File(app.getCacheDir(), "launcher-2.0.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[300000]);
        }
        return apk;
    }

    private static UpgradeInfo info(File apk, String md5) {
        UpgradeInfo info = new UpgradeInfo();
        info.title = "新版本";
        info.versionName = "2.0";
        info.versionCode = 963;
        info.newFeature = "修复了一些问题";
        info.fileSize = apk.length();
        info.publishTime = 1765500000000L;
        // A file: URI points the download at the local file, so no network server is needed.
        info.apkUrl = apk.toURI().toString();
        info.apkMd5 = md5;
        return info;
    }

    private static String text(UpgradeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
