/*
 * Sends theme log lines to the logger given to setLogger, or to LogUtil while none is set. The
 * field is volatile, so a logger set on one thread is seen by the others.
 */
package app.defaulthome;

/**
 * Log of the theme classes, through the logger set with setLogger (LogUtil until then).
 */
public class ThemeLog {

    private static volatile ThemeLogger logger;

    public static void setLogger(ThemeLogger themeLogger) {
        logger = themeLogger;
    }

    public static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            LogUtil.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            LogUtil.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            LogUtil.e(tag, msg);
        }
    }
}
