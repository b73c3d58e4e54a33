package app.defaulthome;

/**
 * Receives every line that LogUtil logs, once set through LogUtil.setCallback.
 */
public interface LogCallback {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    /**
     * Carries the throwable so the callback can log its stack trace.
     */
    void e(String tag, String msg, Throwable tr);
}
