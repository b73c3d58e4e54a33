/*
 * Chooses and launches a route for letting the user make this app the default home screen,
 * depending on the SDK level and which device ROM is detected. setDefaultHome first asks
 * isSetDefaultBlocked; if the change is allowed, startHomeResolver tries a desktop-switch guide,
 * then the system Home settings page (openHomeSettings), then ROM-specific resolvers, and finally
 * setDefaultLauncher, whose branch chain opens a settings screen, the framework chooser, or a
 * reflective setLastChosenActivity call. Most routes also queue a GuideDialogs overlay or record
 * state in preferences, so the ordering within each branch decides what the user sees. The
 * remaining methods query the current home package and whether it is a system app or this app.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obvinor.mimikkoui.desktopresolver.DeskHomeCallback;
import com.obvinor.mimikkoui.desktopresolver.ResolverEmuiActivity;

import java.lang.reflect.Method;
import java.util.List;

public class ResolverUtil {

    public static final String TAG = "ResolverUtil";

    /**
     * Joined with this app's own package name in setLastChosenActivity to name the activity that
     * should handle HOME.
     */
    public static final String OBVINOR_LAUNCHER_CLASS = "com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher";

    // ResolverActivity Constants.
    private static final String RESOLVER_PACKAGE_NAME = "android";
    /**
     * Together with RESOLVER_PACKAGE_NAME, this addresses the framework's own chooser activity
     * explicitly, bypassing any default home already set.
     */
    private static final String RESOLVER_CLASS_NAME = "com.android.internal.app.ResolverActivity";

    // SetDefaultLauncher Constants.
    private static final String ACTION_MAIN = "android.intent.action.MAIN";
    private static final String CATEGORY_HOME = "android.intent.category.HOME";
    private static final String CATEGORY_DEFAULT = "android.intent.category.DEFAULT";

    /**
     * Matched as prefixes, so "V5.0.1" counts as "V5.0" and blocks setting the default home.
     */
    private static final String[] COLOR_OS_VERSIONS = new String[]{"V3.0", "V3.1",
            "V3.2", "V5.0", "V5.1", "V5.2"};

    private static final String[] VIVO_OS_VERSIONS = new String[]{"Funtouch OS_4.5"};

    /**
     * Whenever the change is not blocked, the context is cast to Activity, so callers must pass an
     * Activity. The callback receives true once a route has been started, not once the user has
     * actually switched home apps.
     */
    public static void setDefaultHome(Context context, DeskHomeCallback callback) {
        LogUtil.i(TAG, "setDefaultHome start");
        if (isSetDefaultBlocked(context)) {
            callback.onSetDeskHomeEnd(false);
            LogUtil.i(TAG, "setDefaultHome current phone can not set default desktop,than do especially action.");
            return;
        }
        startHomeResolver((Activity) context);
        callback.onSetDeskHomeEnd(true);
        return;
    }

    public static void startHomeResolver(Activity context) {
        // The desktop-switch check runs first and ends the flow after its guide, so no settings or
        // chooser screen is opened on those devices.
        if (VivoDskSwitchGuide.isVivoDesktopSwitchEnabled(context)) {
            LogUtil.d(TAG, "guideOpenDskSwitchForVivo()");
            // guid open vivo default desktop switch
            VivoDskSwitchGuide.showVivoDskSwitchGuide(context);
            return;
        }

        // A true result means the Home settings page was found and started along with its overlay;
        // only on false are the ROM-specific resolvers and setDefaultLauncher tried.
        if (openHomeSettings(context)) {
            return;
        } else {
            LogUtil.i(TAG, "hasDefaultLauncher() && !ismimikkouiCurrentDefault()");
            if (PhoneOsMatchUtil.isMiuiSystem()) {
                LogUtil.i(TAG, "startMiuiHomeResolver()");
                HomeResolverUtil.startMiuiHomeResolver(context);
                return;
            }

            if (PhoneOsMatchUtil.isSpecialHuawei()) {
                LogUtil.i(TAG, "startEmuiHomeResolver()");
                HomeResolverUtil.startEmuiHomeResolver(context);
                return;
            }
        }
        setDefaultLauncher(context);
        return;
    }

    /**
     * The first matching check in this chain wins, so putting a narrower device test after a
     * broader one would make it unreachable. Below API 17 the chooser is started directly.
     */
    public static void setDefaultLauncher(Context context) {
        LogUtil.i(TAG, "in setDefaultLauncher");
        if (SdkFlags.isAtLeastJellyBeanMr1) {
            LogUtil.d(TAG, "LauncherApplication.sIsShow16");
            if (PhoneOsMatchUtil.isVivoNougat()) {
                VivoDskSwitchGuide.openDefaultAppSettings(context);
                GuideDialogs.showFlymeGuide(context);
            } else if (PhoneOsMatchUtil.isFlymeAtLeast6202()) {
                HomeResolverHelper.openAppSettings(context);
                GuideDialogs.showFlymeGuide(context);
            } else if (PhoneOsMatchUtil.isMotorolaAndroid7()) {
                // 摩托罗拉安卓7手机：进行默认桌面指导
                HomeResolverHelper.openHomeSettings(context);
                GuideDialogs.showObvinorGuide(context);
            } else if (PhoneOsMatchUtil.isXiaolajiaoNougat()) {
                HomeResolverHelper.openHomeSettings(context);
                GuideDialogs.showXiaolajiaoGuide(context);
            } else if (PhoneOsMatchUtil.hasMiuiVersionName() || PhoneOsMatchUtil.isSpecialVivo() || PhoneOsMatchUtil.is360Device()) {
                // 特殊 rom 机型上弹出默认launcher选择器
                Log.e(TAG, "isSpecialMiui() || isSpecialVivo() || is360Moto()");
                startResolverActivity(context);
            } else {
                // In these fallback branches each device type gets one action; addNotFoundWindow
                // records 4 here, and 2 or -1 in the Lollipop branch below.
                if (PhoneOsMatchUtil.isQiku()) {
                    HomeResolverUtil.startAppSettingsFallback(context);
                    PreferenceHelper.getInstance(context.getApplicationContext()).addNotFoundWindow(4);
                } else if (PhoneOsMatchUtil.isFlymeAbove5()) {
                    HomeResolverUtil.startAppSettingsFallback(context);
                    // Below API 23 a delayed top-view activity (typeStep3) is used; from API 23
                    // on, an immediate guide dialog is used.
                    if (Build.VERSION.SDK_INT < 23) {
                        GuideDialogs.showTopViewOfType(context, ResolverEmuiActivity.typeStep3);
                    } else {
                        GuideDialogs.showFlymeGuide(context);
                    }
                } else if (PhoneOsMatchUtil.isNubiaAboveLollipop()) {
                    HomeResolverHelper.openManageAppsAndRecord(context);
                } else if (PhoneOsMatchUtil.isSmartisan()) {
                    HomeResolverHelper.openDefaultLauncherChooser(context);
                } else if (PhoneOsMatchUtil.isAboveLollipop()) {
                    // On Lollipop and later, the preferred HOME activity is first written through
                    // setLastChosenActivity, unless this app is already the default on an ordinary
                    // ROM.
                    boolean defaultLauncher = PhoneOsMatchUtil.isDefaultLauncher(context);
                    boolean isSpecialRomDevice = PhoneOsMatchUtil.isSpecialRomDevice();
                    if (!defaultLauncher || isSpecialRomDevice) {
                        // lollipop 后,先设置默认桌面
                        setLastChosenActivity(context);
                    }

                    // Special ROMs get the system resolver, pinned to the framework chooser only
                    // on some of them; all other devices get the flag, the code 2 and the chooser,
                    // in that order.
                    if (isSpecialRomDevice) {
                        startSystemHomeResolver(context);
                        if (PhoneOsMatchUtil.isSpecialOppoOs(context) || PhoneOsMatchUtil.isLetvOrLeMobile() || PhoneOsMatchUtil.isLenovoP1c58()) {
                            PreferenceHelper.getInstance(context.getApplicationContext()).addNotFoundWindow(-1);
                        }
                    } else {
                        saveResolverShowWindow(context, true);
                        PreferenceHelper.getInstance(context.getApplicationContext()).addNotFoundWindow(2);
                        // Started after the preference writes, so those values are stored before
                        // the user leaves.
                        startResolverActivity(context);
                    }
                } else {
                    // Between API 17 and Lollipop the chooser is launched before the flag is
                    // written, unlike the Lollipop branch.
                    startResolverActivity(context);
                    saveResolverShowWindow(context, true);
                }
            }
        } else {
            startResolverActivity(context);
            saveResolverShowWindow(context, true);
        }
    }

    /**
     * 启动系统的默认桌面选择器
     *
     * @param context
     * @return
     */
    public static boolean startResolverActivity(Context context) {
        // Sends an explicit HOME intent to the framework chooser. FLAG_ACTIVITY_NEW_TASK allows a
        // non-Activity context. Any exception, for example when that component is missing, is
        // logged and turns into false; callers in this file ignore the result.
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_MAIN);
            intent.addCategory(CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(RESOLVER_PACKAGE_NAME, RESOLVER_CLASS_NAME));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.d(TAG, "startDefaultHomeResolver error");
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the launched screen out of the back stack. Only on the ROMs
     * tested below is the intent pinned to the framework chooser; elsewhere it stays implicit, so
     * the platform resolves it to the current default home if one is set.
     */
    public static void startSystemHomeResolver(Context context) {
        try {
            Intent localIntent = new Intent(ACTION_MAIN);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.addCategory(CATEGORY_HOME);
            if (PhoneOsMatchUtil.hasMiuiVersionName()
                    || PhoneOsMatchUtil.isSpecialHuawei()
                    || PhoneOsMatchUtil.isCoolpadOrYulong(context)
                    || PhoneOsMatchUtil.isSpecialVivoOs(context)
                    || PhoneOsMatchUtil.isLetvOrLeMobile()
                    || PhoneOsMatchUtil.isOppoColorOs3(context)
                    || PhoneOsMatchUtil.isZuk()) {
                localIntent.setComponent(new ComponentName(RESOLVER_PACKAGE_NAME, RESOLVER_CLASS_NAME));
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            // Failures are only logged; the caller cannot tell whether anything opened.
            LogUtil.e(TAG, "startSystemHomeResolver", e);
        }
    }

    /**
     * Uses a preferences file separate from PrefWriter's; commit writes synchronously, and its
     * boolean result is ignored.
     */
    public static void saveResolverShowWindow(Context context, boolean isShownWindow) {
        final SharedPreferences sharedPref = context.getSharedPreferences("com.mimikkoui.action.resolver.preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean("resolvershowwindow", isShownWindow);
        edit.commit();
    }

    /**
     * 设置默认启动器
     */
    public static void setLastChosenActivity(Context context) {
        // Registers this app's launcher activity as the last chosen HOME handler by calling the
        // hidden IPackageManager.setLastChosenActivity through reflection. Any failure, such as a
        // missing class or method, a restricted hidden API or a permission error wrapped in
        // InvocationTargetException, is caught and logged, so the caller proceeds either way.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_MAIN);
            filter.addCategory(CATEGORY_HOME);
            filter.addCategory(CATEGORY_DEFAULT);

            Intent startIntent = new Intent(ACTION_MAIN);
            startIntent.addCategory(CATEGORY_HOME);
            startIntent.setComponent(new ComponentName(context.getPackageName(),
                    OBVINOR_LAUNCHER_CLASS));

            // AppGlobals.getPackageManager is static, so passing the Class object as the invoke
            // receiver has no effect on the call.
            Class appGlobalsClz = Class.forName("android.app.AppGlobals");
            // 获取无参数的 getPackageManager 方法
            Method getPackageManager = appGlobalsClz.getMethod("getPackageManager");
            // 执行获取 PackageManagerService 的代理对象
            Object pm = getPackageManager.invoke(appGlobalsClz);

            // 获取 IPackageManager 类
            Class packageManagerClz = Class.forName("android.content.pm.IPackageManager");
            // 获取setLastChosenActivity方法
            Method method = packageManagerClz.getMethod("setLastChosenActivity", new Class[]{
                    Intent.class, String.class, int.class, IntentFilter.class,
                    int.class, ComponentName.class});

            method.invoke(pm, new Object[]{
                    // param 1 - Intent intent
                    startIntent,
                    // param 2 - String resolvedType
                    startIntent.resolveTypeIfNeeded(context.getContentResolver()),
                    // param 3 - int flags
                    PackageManager.MATCH_DEFAULT_ONLY,
                    // param 4 - IntentFilter filter
                    filter,
                    // param 5 - int match
                    0x108000,
                    // param 6 - ComponentName activity
                    startIntent.getComponent()
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "setLastChosenActivity", e);
        }
    }

    /**
     * Return true if Success and Return false if Fail
     *
     * @param context
     * @return
     */
    public static boolean openHomeSettings(Context context) {
        // Applies only from Lollipop on and when at least one of the listed device checks matches;
        // otherwise false is returned without launching anything.
        LogUtil.i(TAG, "in openHomeSettingsSuccess");
        if (SdkFlags.isAtLeastLollipop
                && (DeviceFlags.isXiaomi
                || PhoneOsMatchUtil.isSamsungManu()
                || PhoneOsMatchUtil.isSpecialOppoOs(context)
                || PhoneOsMatchUtil.isSpecialVivoOs(context)
                || PhoneOsMatchUtil.isLollipopEnterSettingHome()
                || PhoneOsMatchUtil.isSpecialYunosFlyme()
                || PhoneOsMatchUtil.isZuk())) {

            LogUtil.i(TAG, "LauncherApplication.sIsXiaoMi" + " || isSamsungManu() || " +
                    "isSpecialOppoOS() || isSpecialVivoOS() || " +
                    "isLollipopEnterSettingHome() || isSpecialYunosFlyme() || isZUK()");
            Intent sIntent = new Intent(ACTION_MAIN);
            sIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // setAction replaces the ACTION_MAIN given to the constructor, so the intent carries
            // the HOME_SETTINGS action and the explicit Settings class.
            sIntent.setAction("android.settings.HOME_SETTINGS");
            sIntent.setClassName("com.android.settings",
                    "com.android.settings.Settings$HomeSettingsActivity");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> homesettingsActivityInfos = packageManager
                    .queryIntentActivities(sIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // Checking the query result before starting avoids an ActivityNotFoundException on
            // devices lacking this Settings activity.
            if (homesettingsActivityInfos.size() > 0) {
                if (!PhoneOsMatchUtil.isOppoNewColorOs()) {
                    LogUtil.i(TAG, "!isOppoR9sSystem() = true");
                    context.startActivity(sIntent);
                } else {
                    LogUtil.i(TAG, "isOppoR9sSystem() = true");
                    ((Activity) context).startActivityForResult(sIntent, 130);
                }

                // Chooses at most one overlay, first match wins; the isColorOS300 branch only logs
                // and shows no guide.
                if (PhoneOsMatchUtil.isColorOS300(context)) {
                    LogUtil.i(TAG, "openHomeSettingsSuccess():isColorOS300()");
                } else if (PhoneOsMatchUtil.isSpecialOppoOs(context) && !PhoneOsMatchUtil.isColorOsVersionAtLeast3()) {
                    // 针对不是Color3.0的OPPO手机，进行适当的指导
                    LogUtil.i(TAG, "isSpecialOppoOS() && !isSpecialOppoColor3OS()");
                    GuideDialogs.showTopViewOfType(context, ResolverEmuiActivity.typeStep5);
                } else if (PhoneOsMatchUtil.isSpecialYunosFlyme()) {
                    LogUtil.i(TAG, "ResolverUtil.isSpecialYunosFlyme()");
                    GuideDialogs.showTopViewOfType(context, ResolverEmuiActivity.typeFlyme);
                } else if (PhoneOsMatchUtil.isMiuiV8()) {
                    LogUtil.i(TAG, "isMIUI8System()");
                    GuideDialogs.showTopViewOfType(context, ResolverEmuiActivity.typeToast);
                } else {
                    if (VivoDskSwitchGuide.shouldShowVivoGuideToast()) {
                        GuideDialogs.showObvinorGuide(context);
                    } else {
                        GuideDialogs.showTopViewOfType(context, ResolverEmuiActivity.typeStep4);
                    }
                }
                // True only after the settings activity was found and started.
                return true;
            } else {
                LogUtil.i(TAG, "SD_HomeScreen_OpenFail_CX");
            }
        }
        return false;
    }

    /**
     * Below API 9 nothing is launched. The request code is the SDK level itself, for example 28 on
     * API 28. If getCurrentHomePackage returns "", the package URI carries an empty package name.
     */
    public final static void openAppDetailsSettings(Activity context, boolean isStop) {
        int apiLevel = Build.VERSION.SDK_INT;
        Intent appDetailsSettingsIntent = new Intent();
        if (apiLevel < 9) {
            return;
        } else {
            try {
                // show launcher application info.
                appDetailsSettingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                appDetailsSettingsIntent.setData(Uri.fromParts("package", getCurrentHomePackage(context), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context.startActivityForResult(appDetailsSettingsIntent, apiLevel);
        // Queues the delayed top view so it opens after the details screen just started.
        GuideDialogs.showTopView(context);
    }

    /**
     * Failure to look up the current home package, including an empty name, makes this false.
     */
    public static boolean isCurrentHomeSystem(Context context) {
        String currentHomePackage = getCurrentHomePackage(context);
        return isSystemPackage(context, currentHomePackage);
    }

    public static boolean isSystemPackage(Context context, String pkgName) {
        boolean flag = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinfo;
            appinfo = pm.getApplicationInfo(pkgName, 0);
            // Requires FLAG_SYSTEM to be set and the 0x2000000 bit to be clear in the application
            // flags.
            if (((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    && ((appinfo.flags & 0x2000000) == 0)) {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Checks run in a fixed order, and each ROM version check decides alone once its version
     * string is non-empty: an OPPO version such as "V6.0" returns false at once without the later
     * checks.
     */
    public static boolean isSetDefaultBlocked(Context context) {
        // 华为且是8.1及以上,暂时不能设置
        if (PhoneOsMatchUtil.isHuawei() &&
                SdkFlags.isAtLeastOreoMr1) {
            LogUtil.d(TAG, "isNotCanSetDefPhone isHuawei and sdk is OREO_MR1");
            return true;
        }
        String oppoRomVersion = PhoneOsMatchUtil.getOppoRomVersion(context);

        if (!TextUtils.isEmpty(oppoRomVersion)) {
            LogUtil.d(TAG, "isNotCanSetDefPhone colorOsVersion = "
                    + oppoRomVersion);
            for (String tempVersion : COLOR_OS_VERSIONS) {
                if (oppoRomVersion.startsWith(tempVersion)) {
                    LogUtil.i(TAG, "isNotCanSetDefPhone is true");
                    return true;
                }
            }
            LogUtil.i(TAG, "isNotCanSetDefPhone is false");
            return false;
        }

        String vivoOsVersion = PhoneOsMatchUtil.getVivoOsDisplayId(context);

        if (!TextUtils.isEmpty(vivoOsVersion)) {
            LogUtil.d(TAG, "isNotCanSetDefPhone vivoOsVersion = "
                    + vivoOsVersion);
            for (String tmpVivoVersion : VIVO_OS_VERSIONS) {
                if (vivoOsVersion.startsWith(tmpVivoVersion)) {
                    LogUtil.i(TAG, "isNotCanSetDefPhone is true");
                    return true;
                }
            }
            LogUtil.i(TAG, "isNotCanSetDefPhone is false");
            return false;
        }

        if (!Build.DISPLAY.contains("Flyme") && OsVersions.isYunOs()) {
            String[] unsupported = {
                    "3.1.0",
                    "3.0.1",
                    "3.0.3",
                    "2.7.1",
                    "2.3.0",
                    "3.2.0"
            };
            String currentVer = OsVersions.getYunOsVersion();
            for (int i = 0; i < unsupported.length; i++) {
                if (unsupported[i].equals(currentVer)) {
                    LogUtil.d(TAG, "isNotCanSetDefPhone yunOsVersion=" + currentVer);
                    return true;
                }
            }
        }

        LogUtil.i(TAG, "isNotCanSetDefPhone false");
        return false;
    }

    //检查mimikkoui是否默认桌面
    public static boolean isObvinorDefaultHome(Context context) {
        // An empty package, or the chooser's "android" package, makes this false.
        String strDftHomeTmp = getCurrentHomePackage(context);

        return !(TextUtils.isEmpty(strDftHomeTmp)) && strDftHomeTmp
                .equals(getPackageName(context));
    }

    /**
     * Any package name containing a dot counts as a default launcher; "android" (from the chooser)
     * and "" give false.
     */
    public static boolean hasDefaultLauncher2(Context context) {
        String pkg = getCurrentHomePackage(context);
        LogUtil.i("ResolverUtil", "hasDefaultLauncher currentHomePackage = " + pkg);
        if (pkg != null && pkg.contains(".")) {
            LogUtil.i("ResolverUtil", "hasDefaultLauncher() = true");
            return true;
        }
        LogUtil.i("ResolverUtil", "hasDefaultLauncher() = false");
        return false;
    }

    /**
     * resolveActivity with MATCH_DEFAULT_ONLY returns the default home if one is set, or the
     * framework chooser in package "android" when several candidates remain. Both branches return
     * the resolved package name; "" means nothing resolved.
     */
    public static String getCurrentHomePackage(final Context context) {
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                return "android";
            } else {
                return resolveInfo.activityInfo.packageName;
            }
        }
        return "";
    }

    /**
     * Reads this app's package name via PackageInfo; returns "" if the lookup throws
     * NameNotFoundException.
     */
    public static String getPackageName(final Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
