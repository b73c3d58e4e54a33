/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Intent;
import android.graphics.Bitmap;

/** ShortcutInfo: an app icon on the desktop or the hotseat. */
public class bb extends aa {
    public Intent intent;
    /** Icon. */
    public Bitmap qJ;
    /** Custom icon set by the user, if any. */
    public Bitmap zP;

    public bb() {
        qF = TYPE_APP;
    }

    public bb(e app) {
        title = app.title;
        intent = new Intent(app.intent);
        qJ = app.qJ;
        pJ = app.pJ;
        qF = TYPE_APP;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /** True when the icon comes from the app (not a custom one), so an icon reload applies to it. */
    public boolean hV() {
        return zP == null && qF == TYPE_APP;
    }

    /** Sets the icon. */
    public void h(Bitmap icon) {
        qJ = icon;
    }
}
