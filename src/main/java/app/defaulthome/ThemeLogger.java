package app.defaulthome;

/**
 * Where the theme classes' log lines go.
 */
public interface ThemeLogger {
    /**
     * ThemeLog forwards only d, i and the two-argument e to this interface.
     */
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
