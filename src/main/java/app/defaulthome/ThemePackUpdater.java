package app.defaulthome;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Updates an icon theme's pack: opens the pack's page in the app store.
 */
public class ThemePackUpdater {

    private String name;
    private int themeId;
    private String packageName;
    private int versionCode;
    private ThemePackCallback callback;

    public ThemePackUpdater setName(String name) {
        this.name = name;
        return this;
    }

    public ThemePackUpdater setThemeId(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public ThemePackUpdater setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ThemePackUpdater setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public ThemePackUpdater setCallback(ThemePackCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Nothing to update for the launcher's own icons (no pack).
     */
    public void start(Activity activity) {
        // TextUtils.isEmpty covers both null and "", so neither one reaches the market URI.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ThemeLog.d("ThemePackUpdater", "update " + name + " " + packageName + " v" + versionCode);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            ThemeLog.e("ThemePackUpdater", "no app store for " + packageName);
        }
    }
}
