package app.defaulthome;

/**
 * Switches of optional launcher features; all are off until set.
 */
public class FeatureConfig {

    private static final FeatureConfig INSTANCE = new FeatureConfig();

    /**
     * Volatile, so a write on one thread is seen by reads on others. It starts false.
     */
    private volatile boolean showDialog;

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    /**
     * True while the launcher is to show its theme dialog when it resumes.
     */
    public boolean shouldShowDialog() {
        return showDialog;
    }
}
