package app.defaulthome;

/**
 * Switches of launcher features.
 */
public final class LauncherConfig {

    /**
     * The left drawer is added when a drawer service is installed.
     */
    public static boolean leftDrawerEnabled = true;

    /**
     * Not instantiable: the switches are static fields.
     */
    private LauncherConfig() {
    }
}
