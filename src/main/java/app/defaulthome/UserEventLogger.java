/*
 * Each method formats its arguments into one debug line under the UserEvent tag. The action,
 * direction and type codes are logged as raw numbers, and nothing is stored or sent elsewhere.
 */
package app.defaulthome;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Logs the user's actions on the launcher (touches, back key, app launches) to the log.
 */
public class UserEventLogger {

    private static final String TAG = "UserEvent";

    public void logContainerAction(int action, int direction, int containerType, int pageIndex) {
        Log.d(TAG, "container action=" + action + " dir=" + direction + " container=" + containerType + " page=" + pageIndex);
    }

    public void logControlAction(int action, int direction, int controlType) {
        Log.d(TAG, "control action=" + action + " dir=" + direction + " control=" + controlType);
    }

    public void logTargetAction(int action, View target, int targetType) {
        Log.d(TAG, "target action=" + action + " target=" + target + " type=" + targetType);
    }

    public void logAction(int action, int command) {
        Log.d(TAG, "action=" + action + " command=" + command);
    }

    public void logAppLaunch(View v, Intent intent) {
        // Only the intent's component is logged and the view is not read; an intent with no
        // component logs null.
        Log.d(TAG, "app launch " + intent.getComponent());
    }
}
