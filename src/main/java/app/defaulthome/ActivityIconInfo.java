/*
 * Wraps a LauncherActivityInfo and passes its component name and badged icon straight through, so
 * icon code can key a replacement by component.
 */
package app.defaulthome;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;

/**
 * A launchable activity whose icon a theme may replace.
 */
public class ActivityIconInfo {

    private final LauncherActivityInfo info;

    public ActivityIconInfo(LauncherActivityInfo info) {
        this.info = info;
    }

    public ComponentName getComponentName() {
        return info.getComponentName();
    }

    /**
     * The density goes unchanged to LauncherActivityInfo.getBadgedIcon.
     */
    public Drawable getBadgedIcon(int iconDpi) {
        return info.getBadgedIcon(iconDpi);
    }
}
