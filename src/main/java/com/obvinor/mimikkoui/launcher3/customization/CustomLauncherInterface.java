/*
 * Declares what customization code needs from the launcher activity: the Activity itself, the
 * controller, hidden-app model, drag controller and hotseat, state queries, switches between
 * workspace, apps, widgets and launcher-menu views, and direct access to launcher internals under
 * their short names.
 */
package com.obvinor.mimikkoui.launcher3.customization;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.Workspace;
import com.android.launcher3.aa;
import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.k;
import com.android.launcher3.model.j;
import com.obvinor.mimikkoui.launcher3.customization.hotseat.ObvinorHotSeat;

import app.defaulthome.CustomDragController;

/**
 * Operations the customization code needs from the launcher activity; ObvinorLauncher implements
 * it and returns itself as the Activity.
 */
public interface CustomLauncherInterface {


    Activity getActivity();

    CustomizationController getCustomizationController();

    /**
     * ObvinorLauncher takes this from its launcher model cast to ObvinorLauncherModel, so an
     * implementation depends on that model type.
     */
    HiddenAppsModel getCustomModel();

    CustomDragController getCustomDragController();

    void updateAppsView();

    /**
     * ObvinorLauncher casts its hotseat field, so its layout must supply an ObvinorHotSeat.
     */
    ObvinorHotSeat getHotSeat();


    /**
     * ObvinorLauncher answers true only while its state is LAUNCHER_MENU.
     */
    boolean isInLauncherMenu();

    Launcher.State getLauncherState();

    void onCustomizationReset();

    boolean H(boolean animated);

    boolean a(View v, Intent intent, aa itemInfo);

    void showAppsView(boolean animated);

    void showLauncherMenu(boolean animated);

    void showWidgetsView(boolean animated);

    k cv();

    DragLayer eR();

    Workspace eU();

    LauncherModel eZ();

    j fa();

    com.android.launcher3.dragndrop.b fd();

    boolean fm();

    void onClickAddWidgetButton(View view);

    void setLauncherOverlay(Launcher.b overlay);

    void setWidgetButton(View view);

    Workspace getWorkspace();

    DragLayer getDragLayer();

    LauncherModel getLauncherModel();

    boolean isWidgetsShown();
}
