package app.defaulthome;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.R;
import com.obvinor.common.utils.IntentUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 应用列表utils
 */
public class AppMenuUtils {
    /**
     * Log tag used by launchShortcut when starting the app fails.
     */
    private static final String TAG = "AppMenuUtils";

    public static final String ROUTER_PREFIX = "@Router=";

    /**
     * joinList joins with this string as plain text, but splitList passes it to String.split as a
     * regex. A value with regex meaning such as "|" or "." would make the two disagree.
     */
    public static String separator = ",";

    /**
     * Get a set of pre-configured preference access classes
     */
    public static SharedPreferences getPreferences(@NonNull Context context) {
        return SharedPrefsUtils.getMainPrefs(context);
    }

    /**
     * Concatenate strings by {@link #separator }
     *
     * @return Concatenated string
     */
    public static String joinList(List<String> list) {
        return TextUtils.join(separator, list);
    }

    /**
     * Splits a string by {@link #separator }
     *
     * @return Split List
     */
    public static List<String> splitList(String str) {
        // Trailing empty pieces are dropped and an empty input yields a one-element list holding
        // "". The returned list is fixed-size, so add and remove on it throw.
        return Arrays.asList(str.split(separator));
    }

    /**
     * Opens a link, opens the application or the market.
     *
     * @param context          context
     * @param view             click item view
     * @param url              links separated by a semicolon; the second one is used when there are two.
     *                         A link starting with {@link #ROUTER_PREFIX} is opened through the router.
     * @param applicationClass package name of the application to open
     * @param className        component class name of the application to open
     * @param packageName      market search keyword used when the application is not installed
     */
    public static void openLink(@NonNull final Context context, @NonNull View view, @Nullable String url,
                                @Nullable final String applicationClass, @Nullable String className, @Nullable String packageName) {
        if (!TextUtils.isEmpty(url)) {
            String[] links = url.split(";");
            // With exactly two links the second is used; otherwise the first. For example, "a;b"
            // opens "b", while "a" and "a;b;c" both open "a".
            final String actualUrl = links.length == 2 ? links[1] : links[0];
            //Native jump
            if (actualUrl.startsWith(ROUTER_PREFIX)) {
                /** By routing open page */
                final String path = actualUrl.substring(ROUTER_PREFIX.length());

                MRouter.getInstance().build(path).navigate(context, new RouteCallback() {
                    @Override
                    public void onStart(RouteRequest request) {

                    }


                    @Override
                    public void onArrive(RouteRequest request) {

                    }

                    @Override
                    public void onLost(RouteRequest request) {

                        // When the router has no route for the path, the same path is handed to
                        // the external app as a deep link. If that app is missing, its market page
                        // opens instead.
                        if (AppUtils.isAppInstalled(context, "com.obvinor.mimikkoui.app")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.obvinor.mimikkoui.app");
                            intent.setData(Uri.parse("launcher_app://www.launcher-app.example" + path));
                            IntentUtils.startActivitySafely(context, intent);
                        } else {
                            openMarketPage(context, "com.obvinor.mimikkoui.app");
                        }
                    }

                    @Override
                    public void onInterrupt(RouteRequest request) {
                    }
                });
            } else {
                /** Other links, such as web or deep link addresses **/
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent is only restricted to applicationClass when that package is
                // installed. Otherwise any app able to handle the URI may open it.
                if (!TextUtils.isEmpty(applicationClass) && AppUtils.isAppInstalled(context, applicationClass)) {
                    intent.setPackage(applicationClass);
                }
                intent.setData(Uri.parse(actualUrl));
                IntentUtils.startActivitySafely(context, intent);
            }
        } else if (TextUtils.isEmpty(className)) {
            // With no url and no className, the package's launch intent is used. packageName is
            // only the market search keyword if that fails.
            launchShortcut(context, view, applicationClass, packageName);

        } else if (!TextUtils.isEmpty(applicationClass)) {
            ComponentName componentName = new ComponentName(applicationClass, className);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            IntentUtils.startActivitySafely(context, intent);
        }
    }

    /**
     * Starts the launch intent of applicationClass with options and source bounds taken from the
     * clicked view. If the package has no launch intent, a market search for packageName opens
     * instead.
     */
    private static void launchShortcut(Context context, View view, String applicationClass, String packageName) {
        Intent intent = IntentUtils.createLaunchIntentForPackage(context, applicationClass);
        if (intent != null) {
            try {
                Bundle optsBundle = com.android.launcher3.bf.i(view);
                Rect sourceBounds = com.android.launcher3.bf.j(view);
                com.android.launcher3.compat.i.al(context).a(intent.getComponent(),
                        com.android.launcher3.compat.r.kC(), sourceBounds, optsBundle);
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                LogUtil.e(TAG, "startActivitySafely", e);
            } catch (Exception e) {
                LogUtil.e(TAG, "startActivitySafely", e);
            }
        } else {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse("market://search?q=" + packageName));
            IntentUtils.startActivitySafely(context, mIntent);
        }

    }

    /**
     * NEW_TASK lets this start from a non-Activity context. A missing market app ends in a toast
     * rather than an exception.
     */
    private static void openMarketPage(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
