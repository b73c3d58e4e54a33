/*
 * Opens system settings screens that let the user choose or manage the home app. After two of them
 * it shows a guide dialog from GuideDialogs with the same context. openDefaultLauncherChooser
 * sends an explicit intent to the Settings app's preferred-activity chooser, passing a HOME intent
 * filter, a title and a position as extras.
 */
package app.defaulthome;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;

public class HomeResolverHelper {


    /**
     * No FLAG_ACTIVITY_NEW_TASK is set here, so Android needs an Activity context;
     * openManageAppsAndRecord sets that flag.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    public static void openHomeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    public static void openManageAppsAndRecord(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        context.startActivity(intent);

        // Runs right after startActivity returns, while the settings screen is still opening.
        GuideDialogs.showNubiaGuide(context);
    }

    public static void openDefaultLauncherChooser(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Besides MAIN, the filter also carries the launcher's activity name as an extra action.
        intentFilter.addAction("com.obvinor.mimikkoui.launcher.activity.Launcher");

        Intent resolverActivity = new Intent();

        resolverActivity.setClassName("com.android.settings", "com.android.settings.applications.PreferredActivityChooser");
        resolverActivity.putExtra("filter", intentFilter);
        // The title joins two string resources with a single space.
        resolverActivity.putExtra("title", context.getResources().getString(DesktopResolverResources.StringRes2.select) + " " + context.getResources().getString(DesktopResolverResources.StringRes2.obvinor_default_set_select_imimikkoui));
        resolverActivity.putExtra("position", 0); 
        context.startActivity(resolverActivity);

        GuideDialogs.showSmartisanGuide(context);
    }
}
