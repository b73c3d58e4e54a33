package com.obvinor.mimikkoui.launcher_info_assistent.providers;

import android.view.View;

/**
 * The left drawer's panel as the launcher drives it.
 */
public interface LeftDrawerPanel {

    View getView();

    boolean canDismiss();

    void hide();

    void onHide();

    void onResume();

    void setScale(float scale);
}
