/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.allapps;

/** View types of the all-apps list. */
public class AllAppsGridAdapter {
    public static final int VIEW_TYPE_ICON = 1 << 1;
    public static final int VIEW_TYPE_PREDICTION_ICON = 1 << 2;

    /** True for a view type that shows an app icon. */
    public static boolean az(int viewType) {
        return (viewType & (VIEW_TYPE_ICON | VIEW_TYPE_PREDICTION_ICON)) != 0;
    }
}
