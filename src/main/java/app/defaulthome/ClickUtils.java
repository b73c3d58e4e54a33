package app.defaulthome;

import android.os.SystemClock;

/**
 * Debounces clicks: a click within the given interval of the last accepted one is a fast click.
 */
public final class ClickUtils {
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // A fast click does not move lastClickTime. One clock is shared by every caller in the
        // process.
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
