/*
 * Holds the current ThemeInfo and connects the theme library to the launcher. initTheme loads the
 * saved theme at start-up, applies it, falls back to the empty theme if applying fails, and calls
 * LauncherAppState.ec() when the version changed or the manager reports a reload is needed.
 * onThemeChanged reapplies and saves the theme, then notifies worker-thread listeners;
 * onThemeChangedUi notifies UI listeners. The static block routes theme library logs through
 * Logger.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.android.launcher3.LauncherAppState;

/**
 * 1.创建、保存ThemeInfo
 * 2.加载、应用主题
 * 3.恢复系统主题、初始化主题
 */

public class ThemeModel implements ThemeManager.Callback {
    private static final String TAG = "ThemeModel";
    private ThemeInfo themeInfo = new ThemeInfo();
    /**
     * Adapts ThemeLogger calls to Logger. The three-argument e joins tag and message into one
     * string before passing the throwable.
     */
    static class LogBridge implements ThemeLogger {
        @Override
        public void d(String s, String s1) {
            Logger.d(s, s1);
        }

        @Override
        public void i(String s, String s1) {
            Logger.i(s, s1);
        }

        @Override
        public void w(String s, String s1) {
            Logger.w(s, s1);
        }

        @Override
        public void e(String s, String s1) {
            Logger.e(s, s1);
        }

        @Override
        public void e(String s, String s1, Throwable throwable) {
            Logger.e(s + s1, throwable);
        }
    }

    static {
        // Runs once, when the class loads, so theme library logs go through Logger before any
        // ThemeModel method runs.
        ThemeLog.setLogger(new LogBridge());
    }

    /**
     * Meant for start-up: unlike applyCurrentTheme it does not save the info or notify listeners.
     */
    public void initTheme(Context context) {
        ThemeLog.i(TAG, "start");
        // Dropping every listener first means only listeners registered after this call are
        // notified later.
        ThemeNotification.clearAll();
        ThemeInfo info = ThemeManager.getInstance().loadThemeInfo(context, themeInfo);
        // The copy is taken before applyTheme, so any change applyTheme makes to info's
        // versionCode shows up as a mismatch below.
        ThemeInfo save = (ThemeInfo) info.clone();
        boolean notify = ThemeLoader.getInstance().applyTheme(context, info);
        if (!notify) {
            // On failure the current theme becomes id 0 named "无" and is saved. The version check
            // below still compares the loaded info with its copy.
            resetTheme(context);
        }

        if (save.versionCode != info.versionCode || ThemeManager.getInstance().needsReload(context)) {
            LauncherAppState.getInstance(context).ec();
        }
    }

    private boolean applyCurrentTheme() {
        LauncherAppState launcher = LauncherAppState.getInstanceNoCreate();
        // Without a launcher instance there is no context, so nothing is applied and false is
        // returned.
        if (launcher == null) return false;

        Context context = launcher.getContext();
        // The current themeInfo is passed to loadThemeInfo as its second argument.
        ThemeInfo info = ThemeManager.getInstance().loadThemeInfo(context, themeInfo);
        boolean applied = ThemeLoader.getInstance().applyTheme(context, info);
        if (!applied) {
            resetTheme(context);
            ThemeLog.e(TAG, "appTheme notifyThemeChanged error info=" + info);
            return false;
        }

        // Reached only after a successful apply: the info is saved, then LauncherAppState.ec() is
        // called, then worker listeners are notified, then the loader state is set to 0.
        ThemeManager.getInstance().saveThemeInfo(context, info);
        launcher.ec();
        ThemeNotification.notifyThemeChangedWorker();
        ThemeLoader.getInstance().updateState(context, 0);
        return true;
    }

    public ThemeInfo resetTheme(Context context) {
        ThemeInfo info = new ThemeInfo();
        info.themeId = 0;
        info.name = "无";
        // Replaces the current info, so the getters now read from this fresh object, whose package
        // name is not set here.
        themeInfo = info;
        ThemeManager.getInstance().saveThemeInfo(context, info);
        return info;
    }

    @Nullable
    public String getThemePackageName() {
        return (themeInfo != null ? themeInfo.packageName : null);
    }

    public int getThemeVersionCode() {
        return (themeInfo != null ? themeInfo.versionCode : 0);
    }

    @Override
    public void onThemeChanged() {
        // The result is discarded; a failure is already logged and reset inside applyCurrentTheme.
        applyCurrentTheme();
    }

    @Override
    public void onThemeChangedUi() {
        ThemeNotification.notifyThemeChangedUi();
    }
    @UiThread
    public void uploadTheme(@NonNull Activity activity, ThemePackCallback callback) {
        // The version is read from the installed theme package each time; it is 0 when no package
        // is set.
        int versionCode = (themeInfo.packageName != null ? AppUtils.getVersionCode(activity, themeInfo.packageName) : 0);
        themeInfo.versionCode = versionCode;
        ThemeLog.d(TAG, "updateThemePack mThemeInfo=" + themeInfo);
        new ThemePackUpdater().setName(themeInfo.name).setThemeId(themeInfo.themeId).setPackageName(themeInfo.packageName)
                .setVersionCode(versionCode).setCallback(callback).start(activity);
    }
}
