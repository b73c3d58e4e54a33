/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.launcher3.ad;

/** Scales bitmaps to the launcher's icon size. */
public class LauncherIcons {
    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        int size = ad.Q(context).getDeviceProfile().mT;
        if (icon.getWidth() == size && icon.getHeight() == size) {
            return icon;
        }
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }
}
