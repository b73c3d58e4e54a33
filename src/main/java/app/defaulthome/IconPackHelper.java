/*
 * Gathers installed icon packs by resolving the activities that answer each theme action in turn.
 * Each package becomes an AppInfo carrying its label and icon. openIconPackStore sends the user to
 * a store search for icon packs.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obvinor.common.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the installed icon packs (apps answering the usual icon-pack theme actions) and opens the
 * app store's icon-pack search.
 */
public class IconPackHelper {

    private static final String[] ICON_PACK_ACTIONS = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
    };

    public static List<AppInfo> queryIconPacks(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> packs = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String action : ICON_PACK_ACTIONS) {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), 0)) {
                String pkg = info.activityInfo.packageName;
                // A package that answers both actions is listed once, under the first action that
                // found it, because Set.add returns false for a package already seen.
                if (seen.add(pkg)) {
                    packs.add(new AppInfo(String.valueOf(info.loadLabel(pm)), pkg, 0, info.loadIcon(pm)));
                }
            }
        }
        return packs;
    }

    public static void openIconPackStore(Activity activity) {
        IntentUtils.startActivitySafely(activity,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon%20pack")));
    }
}
