package app.defaulthome;

import android.os.SystemClock;

/**
 * Lets an action through at most once per interval.
 */
public final class ClickThrottle {

    private static long lastAcquired;

    private ClickThrottle() {
    }

    /**
     * True when at least intervalMs has passed since the last time this returned true.
     */
    public static synchronized boolean tryAcquire(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // Zero means never acquired, so the first call passes. One timestamp is shared by every
        // caller.
        if (lastAcquired != 0 && now - lastAcquired < intervalMs) {
            return false;
        }
        lastAcquired = now;
        return true;
    }
}
