/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

/** LauncherSettings: the launcher provider's addresses. */
public class al {
    public static final String AUTHORITY = "com.obvinor.launcher.settings";

    /** Favorites: the home-screen items. */
    public static class d {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + LauncherDb.FAVORITES);

        /** The row of one item. */
        public static Uri n(long id) {
            return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
        }
    }

    /** Settings: provider methods. */
    public static class e {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

        /** Calls a provider method, e.g. "generate_new_screen_id" (result under "value"). */
        public static Bundle a(ContentResolver cr, String method) {
            return cr.call(CONTENT_URI, method, null, null);
        }
    }
}
