package app.defaulthome;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    /**
     * Posts the runnable to the main thread's queue; it runs after the current message.
     */
    public static void post(Runnable r) {
        // Posts even when called on the main thread, unlike MainThreadUtils, which runs at once
        // there.
        HANDLER.post(r);
    }
}
