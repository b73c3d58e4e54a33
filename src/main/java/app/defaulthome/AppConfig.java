package app.defaulthome;

/**
 * Switches of the note screens: debug logging follows the build, and the rich-text editor offers
 * its to-do toggle.
 */
public final class AppConfig {
    /**
     * A compile-time constant, so its value is copied into code that reads it.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * A compile-time constant; checks on it are settled when the code compiles.
     */
    public static final boolean todoEnabled = true;

    private AppConfig() {
    }
}
