package app.defaulthome;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timing sections: while debug is on, end logs how long the section begun under the same
 * name took.
 */
public final class TraceUtil {

    private static final String TAG = "TraceUtil";

    /**
     * The flag is volatile; while it is off, begin records nothing and end logs nothing.
     */
    private static volatile boolean sDebug;

    private static final Map<String, Long> sStarts = new HashMap<>();

    private TraceUtil() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
        // Turning debug off drops pending starts, so a later end cannot report a span that crossed
        // off and on.
        if (!debug) {
            synchronized (sStarts) {
                sStarts.clear();
            }
        }
    }

    public static void begin(String name) {
        if (sDebug) {
            synchronized (sStarts) {
                // Beginning a name that is already running restarts its timer, so sections with
                // the same name cannot nest.
                sStarts.put(name, SystemClock.elapsedRealtime());
            }
        }
    }

    public static void beginSection(String name) {
        begin(name);
    }

    public static void end(String name) {
        endSectionWithDetail(name, null);
    }

    public static void endSection(String name) {
        endSectionWithDetail(name, null);
    }

    /**
     * Ends the section and logs its duration with the detail; a section never begun logs nothing.
     */
    public static void endSectionWithDetail(String name, String detail) {
        if (!sDebug) {
            return;
        }
        Long start;
        synchronized (sStarts) {
            // The start is removed so that each begin is reported once; a second end logs nothing.
            start = sStarts.remove(name);
        }
        if (start != null) {
            // elapsedRealtime keeps counting through deep sleep and is not moved by clock changes.
            // For example, a start at 1000 and an end at 1250 log 250ms.
            Logger.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + "ms"
                    + (detail == null ? "" : " " + detail));
        }
    }
}
