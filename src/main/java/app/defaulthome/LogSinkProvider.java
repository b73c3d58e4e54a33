/*
 * Logging switch that is always off: getLogSink returns the shared no-op sink whatever application
 * is passed, and isEnabled returns false.
 */
package app.defaulthome;

import android.app.Application;
import android.content.Context;

public final class LogSinkProvider {

    public static NoOpSink getLogSink(Application application) {
        return NoOpSink.INSTANCE;
    }


    private LogSinkProvider() {
        throw new AssertionError();
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
