/*
 * Static registry of ThemeChangeListener objects held through weak references, so registering does
 * not keep a listener alive. Every change to the list is synchronized on the class. The two notify
 * methods prune cleared references and copy the list under that lock, then call listeners outside
 * it. A listener can therefore add or remove listeners during a notification without disturbing
 * the loop. Worker notification calls onWorkerThemeChanged, and UI notification calls
 * onUiThemeChanged.
 */
package app.defaulthome;

import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ThemeNotification {

    private static final String TAG = "ThemeNotification";
    /**
     * Entries whose listener has been collected stay in the list until pruneListeners removes
     * them.
     */
    private static final ArrayList<WeakReference<ThemeChangeListener>> listeners = new ArrayList<>();

    public static void clearAll() {
        synchronized (ThemeNotification.class) {
            listeners.clear();
        }
    }

    /**
     * 添加主题变更的监听
     *
     * @param listener
     */
    public static void addListener(ThemeChangeListener listener) {
        synchronized (ThemeNotification.class) {
            // A null listener is ignored.
            if (listener != null) {
                // WeakReference compares by identity, so look for the referent itself
                boolean exists = false;
                for (WeakReference<ThemeChangeListener> existing : listeners) {
                    // Duplicates are judged with listener.equals, so adding the same listener
                    // twice keeps a single entry.
                    if (existing != null && listener.equals(existing.get())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    WeakReference<ThemeChangeListener> weakReference = new WeakReference<>(listener);
                    listeners.add(weakReference);
                    LogUtil.i(TAG, "[addThemeChangeListener]");
                }
            }
        }
    }

    /**
     * 移除主题变更的监听
     *
     * @param listener
     */
    public static void removeListener(ThemeChangeListener listener) {
        synchronized (ThemeNotification.class) {
            if (listener != null) {
                // An explicit Iterator allows removal inside the loop, and every entry equal to
                // the listener is removed, not just the first.
                Iterator<WeakReference<ThemeChangeListener>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ThemeChangeListener> next = iterator.next();
                    if (next != null && listener.equals(next.get())) {
                        iterator.remove();
                        LogUtil.i(TAG, "removeThemeChangeListener [remove]");
                    }
                }
            }
        }
    }

    /**
     * 移除已经回收的监听弱引用
     */
    public static void pruneListeners() {
        // Java locks are reentrant, so the notify methods can call this while already holding the
        // class lock.
        synchronized (ThemeNotification.class) {
            Iterator<WeakReference<ThemeChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ThemeChangeListener> next = iterator.next();
                if (next != null && next.get() == null) {
                    iterator.remove();
                    LogUtil.i(TAG, "resetThemeChangeListener [remove]");
                }
            }
        }
    }

    /**
     * 主题变更 通知所有监听者
     */
    @WorkerThread
    public static void notifyThemeChangedWorker() {
        long startTime = System.currentTimeMillis();
        ArrayList<WeakReference<ThemeChangeListener>> currentListeners;
        synchronized (ThemeNotification.class) {
            pruneListeners();
            // The snapshot lets listeners change the registry during callbacks without affecting
            // this loop.
            currentListeners = new ArrayList<>(listeners);
        }
        for (int i = 0; i < currentListeners.size(); i++) {
            // A listener can be collected between the snapshot and this call; such entries are
            // skipped.
            ThemeChangeListener currentListener = currentListeners.get(i).get();
            if (currentListener != null) {
                currentListener.onWorkerThemeChanged();
            }
        }
        // The elapsed time covers pruning and every listener callback.
        LogUtil.i(TAG, "notifyThemeChange time is == " + (System.currentTimeMillis() - startTime));
    }

    /**
     * 刷新UI
     */
    @UiThread
    public static void notifyThemeChangedUi() {
        ArrayList<WeakReference<ThemeChangeListener>> currentListeners;
        synchronized (ThemeNotification.class) {
            pruneListeners();
            currentListeners = new ArrayList<>(listeners);
        }
        for (int i = 0; i < currentListeners.size(); i++) {
            ThemeChangeListener currentListener = currentListeners.get(i).get();
            if (currentListener != null) {
                currentListener.onUiThemeChanged();
            } else {
                // Unlike the worker variant, the UI pass logs entries whose listener was collected
                // after the snapshot.
                LogUtil.i(TAG, "[notifyThemeChange] currentListener == null");
            }
        }
    }
}
