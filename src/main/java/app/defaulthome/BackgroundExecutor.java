package app.defaulthome;

import android.os.Handler;
import android.os.Looper;

/**
 * post and postDelayed run on the main thread (callers update views from them).
 */
public class BackgroundExecutor {

    /**
     * There is one handler on the main looper, so runnables run on the main thread in post order.
     * removeCallbacks only reaches this queue.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * This is an alias of removeCallbacks.
     */
    public static void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
