package app.defaulthome;

import android.content.Context;

/**
 * Checker below Android M, where permissions are granted at install time: check is always true.
 */
public abstract class LegacyPermissionChecker implements PermissionHelper.PermissionChecker {

    @Override
    public boolean check(Context context) {
        // Subclasses still provide openAutoStartSettings and isSupported.
        return true;
    }
}
