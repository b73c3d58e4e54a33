/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.view.View;

import com.obvinor.mimikkoui.launcher3.customization.overpanel.BottomPage;

/** Switches what the launcher shows between workspace, all-apps, widgets and the launcher menu. */
public class LauncherStateTransitionAnimation {
    private final Launcher launcher;

    public LauncherStateTransitionAnimation(Launcher launcher) {
        this.launcher = launcher;
    }

    private static void show(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
            v.setAlpha(1f);
        }
    }

    private void showPanels(boolean workspace, boolean apps, boolean menu) {
        show(launcher.rr, workspace);
        show(launcher.ry, workspace);
        show(launcher.rC, apps);
        show(launcher.findViewById(R.id.bottom_page), menu);
    }

    /** Workspace to all-apps, the drawer's blurred (or coloured) background fading in behind it. */
    public void Q(boolean animated) {
        launcher.rC.getCurrentLauncherBackgroundWithoutSelf();
        launcher.rC.createBlurAnimator(true).start();
        showPanels(false, true, false);
    }

    /** Workspace to widgets (no widget list is shown here: only the apps panel goes). */
    public void R(boolean animated) {
        showPanels(true, false, false);
    }

    /** To the workspace or the launcher menu. */
    public void a(Launcher.State toState, boolean animated, Runnable onComplete) {
        if (launcher.rC != null && launcher.rC.getVisibility() == View.VISIBLE) {
            launcher.rC.createBlurAnimator(false).start();
            launcher.rC.reset();
        }
        View menu = launcher.findViewById(R.id.bottom_page);
        boolean toMenu = toState == Launcher.State.LAUNCHER_MENU;
        boolean wasMenu = menu != null && menu.getVisibility() == View.VISIBLE;
        showPanels(true, false, toMenu || (wasMenu && animated));
        if (menu instanceof BottomPage && toMenu != wasMenu) {
            // The launcher menu: its blurred snapshot and entries fade in or out.
            if (animated) {
                ((BottomPage) menu).createToggleAnimator(toMenu).start();
            } else {
                ((BottomPage) menu).setBlurShown(toMenu);
            }
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }

    /** Shows all-apps. */
    public void bA(boolean animated) {
        Q(animated);
    }
}
