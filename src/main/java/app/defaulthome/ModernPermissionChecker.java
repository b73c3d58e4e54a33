package app.defaulthome;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Checker from Android M: the app may start in the background while it is exempt from battery
 * optimisation; the settings screen is the app's details page.
 */
@TargetApi(23)
public class ModernPermissionChecker implements PermissionHelper.PermissionChecker {

    @Override
    public boolean check(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A null PowerManager counts as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @Override
    public boolean openAutoStartSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // NEW_TASK lets a context that is not an activity start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // When the details screen cannot be opened, the caller gets false instead of a crash.
            return false;
        }
    }

    @Override
    public boolean isSupported() {
        // isIgnoringBatteryOptimizations exists from M, which @TargetApi(23) assumes.
        return true;
    }
}
