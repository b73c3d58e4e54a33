/*
 * Wraps Android activity launches so that a missing or forbidden target ends in a toast or log
 * entry instead of a crash, and builds or resolves the intents those launches use. The start
 * helpers differ in their fallback. startActivityInBackground falls back to startActivitySafely
 * when its PendingIntent is cancelled, startLauncherSafely retries with a fixed class name, and
 * startActivityWithAnimation may request CALL_PHONE. startAppOrMarket passes the result of
 * createLaunchIntentForPackage to startActivitySafely, or opens a market search when nothing is
 * installed; createLaunchIntentForPackage picks the first installed package from a comma list and
 * builds its intent through createMainIntent. No state is shared, and every member is static.
 */
package com.obvinor.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvinor.common.R;

import app.defaulthome.AppUtils;
import app.defaulthome.LogUtil;
import app.defaulthome.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  Intent工具类
 */
public class IntentUtils {

    public static final String TAG = "IntentUtils";

    /**
     * Extra key under which startLauncherSafely stores the requested page; the next three
     * constants are page values for it.
     */
    public final static String GO_WHICH_PAGE_KEY = "go_which_page";
    public final static String HOME_PAGE = "home_page";
    public final static String SERVICE_PAGE = "service_page";
    public final static String SERVANT_PAGE = "servant_page";

    /**
     * Activity class used by the second attempt in startLauncherSafely, resolved inside the
     * caller's own package through setClassName(context, ...).
     */
    private static final String LAUNCHER_CLASS_NAME = "com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher";

    /**
     * Request code sent with the CALL_PHONE permission request in startActivityWithAnimation, so
     * the activity's permission-result callback can tell that request apart.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 13;

    /**
     * Intent extra whose mere presence, whatever its value, makes startActivityWithAnimation skip
     * building launch animation options.
     */
    static final String IGNORE_LAUNCH_ANIMATION_EXTRA =
            "com.android.launcher3.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION";

    /**
     * Catches every exception from startActivity, so callers never see a throw.
     * ActivityNotFoundException and SecurityException give a toast plus an error log, and anything
     * else is only logged.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "startActivitySafely", e);
        }catch (Exception ex){
            LogUtil.e(TAG, "startActivitySafely", ex);
        }
    }


    /**
     * Like startActivitySafely but with an options bundle; only the two listed exceptions are
     * caught, nothing is logged, and other runtime exceptions reach the caller.
     */
    public static void startActivityWithOptions(Context context, Intent intent, Bundle options) {
        try {
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  后台启动Activity
     */
    public static void startActivityInBackground(@NonNull Context context, @NonNull Intent intent) {
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent
            // reuses the same PendingIntent and replaces its extras before send.
            PendingIntent pi = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pi.send();
            LogUtil.d(TAG, "startActivityBackground intent=" + intent);
        } catch (PendingIntent.CanceledException e) {
            LogUtil.e(TAG, "startActivityBackground ", e);
            // A cancelled PendingIntent falls back to a direct start, which brings the toast and
            // log handling of startActivitySafely.
            startActivitySafely(context, intent);
        }

    }

    /**
     *  启动Launcher
     */
    public static void startLauncherSafely(@NonNull Context context,@Nullable String page){
        try{
            LogUtil.d(TAG,"startLauncherSafely...");
            // First attempt: a HOME intent limited to the caller's package, so only this app's
            // home activity can match. NEW_TASK is needed because the context may not be an
            // Activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra(GO_WHICH_PAGE_KEY,page);
            context.startActivity(intent);
        }catch (Exception eFirst){
            //尝试指定具体的包名去启动
            LogUtil.e(TAG,"startLauncherSafely start Launcher error msg="+eFirst.getMessage());
            // Reached after any exception from the first attempt. It names the class directly,
            // with the same flags and page extra; if this also fails, a fixed toast is shown and
            // nothing is thrown.
            try{
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(context,LAUNCHER_CLASS_NAME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra(GO_WHICH_PAGE_KEY,page);
                context.startActivity(intent);
            }catch (Exception eSecond){
                LogUtil.e(TAG,"startLauncherSafely start Launcher error twice msg="+eFirst.getMessage());
                ToastUtils.show(context,"无法启动桌面！");
            }
        }
    }

    /**
     * Calls startLauncherSafely with a null page, so GO_WHICH_PAGE_KEY is still put but holds
     * null.
     */
    public static void startLauncher(@NonNull Context context){
        startLauncherSafely(context,null);
    }

    /**
     * The result comes back to onActivityResult with requestCode. Both caught exceptions show the
     * same toast, but only SecurityException is logged; other exceptions propagate.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * Launches from an Activity with an opening animation chosen by API level and returns whether
     * the start succeeded. The cast sits before the try, so a context that is not an Activity
     * throws ClassCastException to the caller.
     */
    public static boolean startActivityWithAnimation(Context context,
                                                     View view,
                                                     Rect bounds,
                                                     Intent intent){
        // The flag is added to the caller's own Intent object, so it stays set even when the
        // launch fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = (Activity) context;
        try {
            boolean useLaunchANim = !intent.hasExtra(IGNORE_LAUNCH_ANIMATION_EXTRA);
            Bundle optsBundle = null;
            if(useLaunchANim){
                ActivityOptions options = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Clip reveal from the view, or from bounds centred in it. For example, a
                    // 200x200 view with 100x60 bounds gives left (200-100)/2=50 and top
                    // (200-60)/2=70.
                    int left = 0, top = 0;
                    int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();
                    if (bounds != null) {
                        width = bounds.width();
                        height = bounds.height();
                        left = (view.getMeasuredWidth() - width) / 2;
                        top = (view.getMeasuredHeight() - height) / 2;
                    }
                    options = ActivityOptions.makeClipRevealAnimation(view, left, top, width, height);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    options = ActivityOptions.makeCustomAnimation(context, R.anim.task_open_enter, R.anim.no_anim);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    options = ActivityOptions.makeScaleUpAnimation(view, 0, 0,
                            view.getMeasuredWidth(), view.getMeasuredHeight());
                }

                if(options != null){
                    optsBundle = options.toBundle();
                }
            }

            //临时放宽Vm策略，启动后恢复原策略
            StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();
            // Saves the current VM policy and, during startActivity only, swaps in one that
            // detects every VM violation but merely logs it, so the old policy's penalties do not
            // fire during the launch. The finally block restores the old policy even when
            // startActivity throws.
            try{
                StrictMode.setVmPolicy(
                        new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build()
                );
                activity.startActivity(intent, optsBundle);
            }finally {
                StrictMode.setVmPolicy(oldVmPolicy);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // A SecurityException for an implicit ACTION_CALL on API 23+ leads to a CALL_PHONE
            // check. If the permission is missing, it is requested and false is returned with no
            // toast; the launch is not retried here, so the caller must start it again after the
            // grant.
            if (e instanceof SecurityException
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && intent.getComponent() == null
                    && Intent.ACTION_CALL.equals(intent.getAction())) {
                if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CODE_CALL_PHONE);
                    return false;
                }
            }


            // Every other failure, including a SecurityException while CALL_PHONE is granted, ends
            // with the not-found toast and false.
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //创建Main Intent
    public static Intent createMainIntent(ComponentName launcherEntry){
        // ACTION_MAIN form of createLauncherIntent.
        return createLauncherIntent(launcherEntry, Intent.ACTION_MAIN);
    }

    /**
     * Builds an explicit intent for launcherEntry with CATEGORY_LAUNCHER, and leaves the action
     * unset when it is null. setFlags replaces rather than adds, so the result carries exactly
     * NEW_TASK and RESET_TASK_IF_NEEDED.
     */
    public static Intent createLauncherIntent(ComponentName launcherEntry, String action){
        Intent launcherIntent = new Intent();
        if (action != null)
            launcherIntent.setAction(action);

        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(launcherEntry)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return launcherIntent;
    }

    /**
     * 启动应用，如果应用未安装，启动应用市场去下载
     * @param packageName 应用的包名
     * @param marketQuery 应用在应用市场的查询条件
     */
    public static void startAppOrMarket(Context context, String packageName, String marketQuery) {
        // packageName may list several comma-separated packages, and the first installed one is
        // launched. If none is installed and no market app handles the search URI,
        // startActivitySafely shows its not-found toast.
        Intent launchIntent = createLaunchIntentForPackage(context, packageName);
        if(launchIntent != null){
            startActivitySafely(context, launchIntent);
        }else {
            // 启动应用市场去下载
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://search?q=" + marketQuery));
            startActivitySafely(context,marketIntent);
        }
    }


    //为Package生成可启动的Intent
    public static Intent createLaunchIntentForPackage(Context context, String packageName) {
        //split packageNames if multiple packages are passed
        String[] packageNames = splitPackageNames(packageName);
        // Null or empty input yields no intent.
        if (packageNames == null) {
            return null;
        }
        //get first package that is installed
        String installedPackage = null;
        for (String pkg : packageNames) {
            // Entries are trimmed, so "a, b" checks "b". List order sets the priority, and the
            // loop stops at the first installed entry.
            pkg = pkg != null ? pkg.trim() : null;
            if (AppUtils.isAppInstalled(context, pkg)) {
                installedPackage = pkg;
                break;
            }
        }

        if (installedPackage == null) {
            return null;
        }

        Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
        intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
        intentToResolve.setPackage(installedPackage);

        // Only the first launcher activity of the chosen package is used; a package with no
        // launcher activity gives null.
        List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(intentToResolve, 0);

        if (ris.iterator().hasNext()) {
            ResolveInfo ri = ris.iterator().next();

            Intent resultIntent = new Intent(Intent.ACTION_MAIN);

            if (ri != null) {
                String packageToLaunch = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(packageToLaunch, className);

                resultIntent.setComponent(cn);

                // The returned intent comes from createMainIntent, so it has ACTION_MAIN,
                // CATEGORY_LAUNCHER, the component and the two task flags.
                return createMainIntent(cn);
            }
        }

        return null;
    }


    /**
     * Splits on commas without trimming; for example "a.b, c.d" gives "a.b" and " c.d", so callers
     * must trim. A string of only commas gives an empty array, because split drops trailing empty
     * strings.
     */
    public static String[] splitPackageNames(String packageName) {
        if (packageName != null && !packageName.equals("")) {
            return packageName.split(",");
        } else {
            return null;
        }
    }

    /**
     * Uses activityInfo when present and otherwise serviceInfo; the result names the resolved
     * component's package and class.
     */
    public static ComponentName toComponentName(ResolveInfo resolveInfo) {
        if (resolveInfo.activityInfo != null) {
            return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        } else {
            return new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
        }
    }

    /**
     * 查询指定包名下的 LAUNCHER 类型的组件。
     *
     * @return 组件的 ResolveInfo 列表，查询结果为 null 时返回空列表
     */
    public static List<ResolveInfo> queryLauncherActivities(Context ctx, String pkgName) {
        PackageManager pkgMgr = ctx.getPackageManager();
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null pkgName leaves the package unset, so launcher activities of every installed
        // package are returned.
        mainIntent.setPackage(pkgName);
        List<ResolveInfo> apps = pkgMgr.queryIntentActivities(mainIntent, 0);
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }

    /**
     * 从 LAUNCHER 类型的组件信息集合 apps 中,按照 cn 查找特定组件，返回它的 ResolverInfo。
     *
     * @return ResolverInfo
     */
    public static ResolveInfo findResolveInfo(List<ResolveInfo> apps, ComponentName cn) {
        // Matches on class name only, ignoring the package, so apps should come from a single
        // package, as queryLauncherActivities(pkgName) gives. Every entry must have activityInfo;
        // returns null when nothing matches.
        final String className = cn.getClassName();
        for (ResolveInfo app : apps) {
            if (app.activityInfo.name.equals(className)) {
                return app;
            }
        }
        return null;
    }


    /**
     * Always adds CATEGORY_DEFAULT, plus whichever of category, action, data and type are
     * non-null. Returns the first entry from queryIntentActivities, or null when none match;
     * GET_RESOLVED_FILTER also fills each entry's filter.
     */
    public static ResolveInfo resolveDefaultActivity(Context context, @Nullable String category,
                                                     @Nullable String action, @Nullable Uri dataUri,
                                                     @Nullable String mimeType) {
        Intent myIntent = new Intent();
        if (action != null) {
            myIntent.setAction(action);
        }
        myIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (category != null) {
            myIntent.addCategory(category);
        }
        if (dataUri != null) {
            myIntent.setData(dataUri);
        }
        if (mimeType != null) {
            myIntent.setType(mimeType);
        }
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(myIntent, PackageManager.GET_RESOLVED_FILTER);
        if (infos.isEmpty()) {
            return null;
        }
        return infos.get(0);
    }

}
