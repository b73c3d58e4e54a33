/*
 * Holds the fully qualified class name of the launcher activity as a constant.
 */
package app.defaulthome;

public class LauncherPaths {

    public static final String LAUNCHER_ACTIVITY = "com.obvinor.mimikkoui.launcher.activity.Launcher";

}
