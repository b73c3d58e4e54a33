/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Intent;
import android.net.Uri;

/** PromiseAppInfo: an app being installed, with its progress level. */
public class az extends e {
    public int level;

    /** Market intent for the app. */
    public Intent hS() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + componentName.getPackageName()));
    }
}
