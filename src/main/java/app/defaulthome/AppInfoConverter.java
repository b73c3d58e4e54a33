package app.defaulthome;

import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns hidden-app entries back into the launcher's app infos.
 */
public final class AppInfoConverter {

    private AppInfoConverter() {
    }

    /**
     * The app info behind each entry; entries that are not launcher apps are skipped.
     */
    public static List<com.android.launcher3.e> toAppInfoList(List<HiddenAppInfo> infos) {
        // Sized for every entry; the result is shorter when entries are skipped. Input order is
        // kept.
        List<com.android.launcher3.e> apps = new ArrayList<>(infos.size());
        for (HiddenAppInfo info : infos) {
            // instanceof is false for a null item info, so those entries are skipped too.
            if (info.getItemInfo() instanceof com.android.launcher3.e) {
                apps.add((com.android.launcher3.e) info.getItemInfo());
            }
        }
        return apps;
    }
}
