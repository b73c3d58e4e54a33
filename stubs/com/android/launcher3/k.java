/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.util.DisplayMetrics;

/** DeviceProfile: sizes in px derived from the display. */
public class k {
    /** Grid. */
    public final InvariantDeviceProfile mn = new InvariantDeviceProfile();
    /** Side and bottom padding of the edit page. */
    public int mH;
    public int mI;
    /** Icon size. */
    public int mT;
    /** All-apps cell height and icon size (plain names too). */
    public int nt;
    public int nx;
    public int allAppsCellHeightPx;
    public int allAppsIconSizePx;
    /** Size of the selection radio in all-apps. */
    public int nz;
    public final int widthPx;
    public final int heightPx;
    private final float density;

    public k(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        mT = px(48);
        nx = allAppsIconSizePx = px(48);
        nt = allAppsCellHeightPx = px(88);
        nz = px(20);
        mH = px(16);
        mI = px(24);
    }

    private int px(int dp) {
        return Math.round(dp * density);
    }

    /** Updates the sizes derived from the display (nothing changes here without rotation). */
    public void dC() {
    }

    /** True when the hotseat is a vertical bar (landscape phone). */
    public boolean dJ() {
        return widthPx > heightPx;
    }

    /** True when a long-press at x must not open overview (x off the screen). */
    public boolean d(float x) {
        return x < 0 || x > widthPx;
    }
}
