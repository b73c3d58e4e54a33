package com.obvinor.launcher_settings_service;

import android.content.Context;

/**
 * Prompts the user to make this app the default launcher.
 */
public interface ISetDefLauncherDialogService {

    /**
     * Shows the prompt if this app is not the default launcher yet.
     */
    void checkIsNeedShowDialog(Context context);

    /**
     * The launcher is going away: a shown prompt is dismissed.
     */
    void onDilaogDismiss();
}
