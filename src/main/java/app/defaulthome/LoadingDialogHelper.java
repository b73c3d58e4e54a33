/*
 * Builds and immediately shows a non-cancellable progress dialog, tinting its progress bar with
 * the current theme's progress colour when one is set. The caller gets back the dialog already
 * showing and is the one to dismiss it.
 */
package app.defaulthome;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

public class LoadingDialogHelper {

    public static Dialog createLoadingDialog(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View loadingView = inflater.inflate(R.layout.prompt_dialog_loading_progress, null, false);

        // A progress colour of 0 means no tint, so the layout's own colour stays.
        if (ThemeHolder.getTheme().progressColor != 0) {
            ProgressBar progressBar = loadingView.findViewById(R.id.progressBar);
            ImageTintHelper.tintProgressBar(progressBar, ThemeHolder.getTheme().progressColor);
        }

        Dialog dialog = new Dialog(context, R.style.Dialog_Progress);
        dialog.setContentView(loadingView);
        // Not cancellable, so the back key cannot dismiss it.
        dialog.setCancelable(false);

        dialog.show();

        return dialog;
    }
}
