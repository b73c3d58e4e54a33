/*
 * Synchronously writes one long under the given key into a private preferences file.
 */
package app.defaulthome;

import android.content.Context;

public class PrefWriter {

    public static void saveLong(Context context, String key, long value) {
        context.getSharedPreferences("mimikkoui.launcher.preferences", Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();
    }
}
