/*
 * Sends the user to a screen where the default home app can be chosen, picking that screen by ROM
 * family and version. The EMUI path branches on PhoneOsMatchUtil checks, while the MIUI path tries
 * known settings components in order and starts the first one that resolves. Both paths can fall
 * back to ResolverUtil.setDefaultLauncher. startAppSettingsFallback tries an application-settings
 * activity and, if starting it throws, retries with a manufacturer-specific one. The generic EMUI
 * branch builds a MAIN/HOME intent from a filter and passes it to startPreferredAppChooser, which
 * opens the system preferred-app screen only for this app's own home activity.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;
import com.obvinor.mimikkoui.desktopresolver.ResolverEmuiActivity;

import java.util.List;

public class HomeResolverUtil {

    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private static final String TAG = "StartResolverUtil";

    /**
     * Opens the default home settings on EMUI / Emotion devices.
     */
    @SuppressLint("WrongConstant")
    public static void startEmuiHomeResolver(Context activity) {
        // Logs the EMUI version property, or an empty string when it is not set.
        LogUtil.i(TAG, "startEmuiHomeResolver() = " + SystemPropertyUtil.get("ro.build.version.emui", ""));

        // The version checks run in this order and the first true one picks the path.
        if (PhoneOsMatchUtil.isEmui23()) {
            ResolverUtil.setDefaultLauncher(activity);
        } else if (PhoneOsMatchUtil.isEmuiFourSystem()) {
            LogUtil.i(TAG, ">=isEmuiFourSystem()");
            startAppSettingsFallback(activity);
            // After the app-settings fallback is opened, records a not-found window entry with the
            // value 3 through PreferenceHelper.
            PreferenceHelper.getInstance(activity.getApplicationContext()).addNotFoundWindow(3);
            return;
        } else if (PhoneOsMatchUtil.isEmui20()) {
            LogUtil.i(TAG, "isEmotion2()");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.Settings$DisplaySettingsActivity");
            // Opens the display settings page and then shows the EMUI guide over it.
            activity.startActivity(intent);
            GuideDialogs.showEmuiGuide(activity);
            return;
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MAIN);
            intentFilter.addCategory(Intent.CATEGORY_HOME);
            // The resulting intent carries ACTION_MAIN and CATEGORY_HOME with no data, because the
            // filter has no scheme.
            final Intent intent = buildIntentFromFilter(intentFilter);
            final PackageManager pm = activity.getPackageManager();
            // Flags 0 lists every activity matching the home intent, not just default-category
            // ones.
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, 0);
            try {
                String title = activity.getResources().getString(DesktopResolverResources.StringRes2.obvinor_resolver_huawei_emui_title);
                startPreferredAppChooser(activity, intentFilter, intent, title, resInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startMiuiHomeResolver(Context activity) {

        try {
            // Candidates are tried in this order, and the first one with a resolving activity is
            // started.
            String[] components = new String[]{
                    "com.miui.home/.settings.MiuiHomeSettingActivity",
                    "com.android.settings/com.android.settings.applications.PreferredListSettings",
                    "com.android.settings/com.android.settings.display.PreferredLauncherSettings",
                    "com.android.settings/com.android.settings.settings.MiuiHomeSettingActivity",
            };
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            for (String component : components) {
                // A class part starting with "." is expanded with the package, so
                // "com.miui.home/.settings.MiuiHomeSettingActivity" names
                // com.miui.home.settings.MiuiHomeSettingActivity.
                ComponentName cn = ComponentName.unflattenFromString(component);

                intent.setComponent(cn);

                // Checking resolution first avoids ActivityNotFoundException for components absent
                // on this ROM.
                if (hasResolvingActivity(activity, intent)) {
                    activity.startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "startMiuiHomeResolver", e);
        }
        // Reached only when no candidate resolves or an exception was thrown before one started.
        ResolverUtil.setDefaultLauncher(activity);
    }

    public static boolean hasResolvingActivity(Context context, Intent intent) {
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting
        // CATEGORY_DEFAULT count.
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    public static void startAppSettingsFallback(Context mContext) {
        LogUtil.i(TAG, "in ToProcess_management");
        final Intent intent = new Intent();
        try {
            String manufacturer = Build.MANUFACTURER;
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setAction(Intent.ACTION_MAIN);
            // This second setAction replaces ACTION_MAIN, so the intent's action is
            // APPLICATION_SETTINGS on the first try and on every retry.
            intent.setAction("android.settings.APPLICATION_SETTINGS");
            intent.setClassName("com.android.settings", "com.android.settings.Settings$VivoApplicationSettingsActivity");
            mContext.startActivity(intent);
        } catch (Exception e) {
            try {
                // Before retrying, stores 0 under the key read from the activity_not_found string
                // resource.
                PrefWriter.saveLong(mContext, mContext.getResources().getString(DesktopResolverResources.StringRes2.activity_not_found), 0L);

                // Lenovo devices and SDK levels below 20 go to the Lenovo security app, while
                // others get a settings class chosen by manufacturer or EMUI 4.
                if (Build.MANUFACTURER.contains("LENOVO") || Build.MANUFACTURER.contains("Lenovo") || Build.VERSION.SDK_INT < 20) {
                    intent.setClassName("com.lenovo.security",
                            "com.android.settingsapplication.ApplicationActivity");
                    mContext.startActivity(intent);
                } else {
                    PrefWriter.saveLong(mContext, mContext.getResources().getString(DesktopResolverResources.StringRes2.activity_not_found), 0L);
                    if (Build.MANUFACTURER.contains("Xiaomi")) {
                        intent.setClassName("com.android.settings",
                                "com.android.settings.applications.ManageApplicationsActivity");
                    } else if (PhoneOsMatchUtil.isEmuiFourSystem()) {
                        LogUtil.i(TAG, "ResolverUtil.isEmuiFourSystem()");
                        intent.setClassName("com.android.settings",
                                "com.android.settings.Settings$PreferredListSettingsActivity");
                    } else {
                        intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
                    }
                    // The same intent object is reused, so the NO_HISTORY flag and action from the
                    // first try carry over.
                    mContext.startActivity(intent);
                }
            } catch (Exception e2) {
                // A failed retry is only printed, and no further fallback is attempted.
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds an intent from the first action, category, data scheme and data type of the filter.
     */
    public static Intent buildIntentFromFilter(IntentFilter intentFilter) {

        // The filter must have at least one action, since index 0 is read unconditionally.
        Intent intentData = new Intent(intentFilter.getAction(0));
        if (intentFilter.countCategories() > 0 && !TextUtils.isEmpty(intentFilter.getCategory(0))) {
            intentData.addCategory(intentFilter.getCategory(0));
        }
        if (intentFilter.countDataSchemes() > 0 && !TextUtils.isEmpty(intentFilter.getDataScheme(0))) {
            // Only the scheme is used, so a filter scheme "http" gives the data Uri "http:".
            Uri data = Uri.parse(intentFilter.getDataScheme(0) + ":");
            String type = null;
            if (intentFilter.countDataTypes() > 0 && !TextUtils.isEmpty(intentFilter.getDataType(0))) {
                type = intentFilter.getDataType(0);
                if (!type.contains("\\") && !type.contains("/")) {
                    type = type + "/*";
                }
            }
            // With no data type in the filter, type stays null and only the data Uri is set.
            intentData.setDataAndType(data, type);

        }
        return intentData;
    }

    @SuppressLint("WrongConstant")
    public static void startPreferredAppChooser(Context mContext, IntentFilter filter, Intent intent, String title, List<ResolveInfo> resInfoList) {

        // The settings activity receives the home intent, its filter and the label as extras.
        final Intent bindIntent = new Intent();
        bindIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        bindIntent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        bindIntent.putExtra("preferred_app_intent", intent);
        bindIntent.putExtra("preferred_app_intent_filter", filter);
        bindIntent.putExtra("preferred_app_label", title);

        String packName = ResolverUtil.getPackageName(mContext);
        // Only the entry whose package equals this app's package is acted on; the break after
        // handling it ends the loop.
        for (ResolveInfo resolveInfo : resInfoList) {
            final String appPkgName = resolveInfo.activityInfo.packageName;
            try {
                if (appPkgName.equals(packName)) {

                    bindIntent.putExtra("preferred_app_package_name", appPkgName);
                    ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(appPkgName, 0);
                    // Proceeds only for a non-system app whose label is non-empty.
                    if (!PhoneOsMatchUtil.isSystemApp(appInfo) &&
                            !TextUtils.isEmpty(mContext.getPackageManager().
                                    getApplicationInfo(appInfo.packageName, 0).loadLabel(mContext.getPackageManager()))) {

                        // Starts the settings page only if it resolves, and otherwise falls back
                        // to setDefaultLauncher.
                        if (mContext.getPackageManager().queryIntentActivities(bindIntent, 65536).size() > 0) {

                            mContext.startActivity(bindIntent);
                            SharedPreferences prefs = mContext.getSharedPreferences("launcher_market", Context.MODE_PRIVATE);
                            // The flag defaults to true; a stored false is reset to true and skips
                            // the top view once, while true shows it.
                            boolean isShowTopWindows = prefs.getBoolean("isShowTopWindows", true);
                            if (!isShowTopWindows) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("isShowTopWindows", true);
                                editor.commit();
                            } else {
                                GuideDialogs.showTopViewOfType(mContext, ResolverEmuiActivity.typeDefault);
                            }
                        } else {
                            ResolverUtil.setDefaultLauncher(mContext);
                        }

                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found is printed and the loop moves on to the next
                // entry.
                e.printStackTrace();
            }
        }
    }
}
