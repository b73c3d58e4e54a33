/*
 * Listeners registered through ThemeNotification are told of a theme change on a worker thread
 * and, separately, on the UI thread.
 */
package app.defaulthome;

import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

/**
 * 主题变更监听器
 */

public interface ThemeChangeListener {
    @UiThread
    void onUiThemeChanged();

    @WorkerThread
    void onWorkerThemeChanged();
}
