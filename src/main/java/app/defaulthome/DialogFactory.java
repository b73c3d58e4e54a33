package app.defaulthome;

import android.app.Activity;
import android.app.Dialog;

import com.obvinor.launcher.R;

/**
 * Makes the launcher's theme dialog.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * Shows the theme dialog over the activity and returns it.
     */
    public static Dialog createDialog(Activity activity) {
        // OK has no listener, so it only dismisses the dialog.
        Dialog dialog = new android.app.AlertDialog.Builder(activity)
                .setMessage(R.string.launcher_theme_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The dialog is already shown on return; callers keep it to dismiss it.
        dialog.show();
        return dialog;
    }
}
