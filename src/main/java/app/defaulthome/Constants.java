package app.defaulthome;

/**
 * Names shared across the launcher.
 */
public final class Constants {

    /**
     * The launcher's own preference file (Utils.getSharedPrefs).
     */
    public static final String SHARED_PREFS_NAME = "mimikkoui.launcher.preferences";

    private Constants() {
    }
}
