package app.defaulthome;

/**
 * The current theme colours, seeded by AppBaseLife from ThemeHelper on start and on each skin
 * change. Zero means no colour is set, so layouts keep their own.
 */
public class ThemeHolder {

    private static final ThemeHolder INSTANCE = new ThemeHolder();

    /**
     * The field is volatile so that a colour written on one thread is seen by the others.
     */
    public volatile int themeColor;

    public volatile int progressColor;

    public static ThemeHolder getInstance() {
        return INSTANCE;
    }

    /**
     * This returns the same instance as getInstance.
     */
    public static ThemeHolder getTheme() {
        return INSTANCE;
    }

    /**
     * Sets the theme colour; progress bars follow it.
     */
    public void init(int color) {
        // Writing 0 clears both colours at once.
        themeColor = color;
        progressColor = color;
    }
}
