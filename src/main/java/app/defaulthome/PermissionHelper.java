package app.defaulthome;

import android.content.Context;

/**
 * Types for checking a permission and opening the screen that grants it.
 */
public class PermissionHelper {

    /**
     * Checks one permission and opens the settings screen where the user can grant it.
     */
    public interface PermissionChecker {
        boolean check(Context context);

        /**
         * True when a settings screen was opened, false when none could be.
         */
        boolean openAutoStartSettings(Context context);

        boolean isSupported();
    }
}
