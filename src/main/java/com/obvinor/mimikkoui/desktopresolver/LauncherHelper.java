/*
 * Eagerly created singleton that wraps ResolverUtil calls for checking and setting the default
 * home. Each entry point first caches the screen density in the static density field, which
 * ResolverEmuiActivity uses to scale its pixel offsets. setDefaultHome reports failure to the
 * callback itself when the call throws. handleResult reacts to request codes 128 to 131 by
 * reopening the home settings, or falling back to setDefaultLauncher, while this app is still not
 * the default home.
 */
package com.obvinor.mimikkoui.desktopresolver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import app.defaulthome.PhoneOsMatchUtil;
import app.defaulthome.ResolverUtil;
import app.defaulthome.VivoDskSwitchGuide;

/**
 * Singleton helper for checking and setting the default home screen.
 */
public class LauncherHelper {

    private static LauncherHelper instance = new LauncherHelper();
    /**
     * Zero means not yet read; initDensity fills it on the first call and keeps it for the life of
     * the process.
     */
    public static float density = 0.0f;

    private LauncherHelper() {
    }

    public static LauncherHelper getInstance() {
        return instance;
    }

    /**
     * <p>初始化</p>
     */
    public void init(Context con) {
        initDensity(con);
    }

    /**
     * Exceptions from ResolverUtil are caught here so the callback still receives false; when no
     * exception occurs, reporting is left to ResolverUtil, which is handed the callback.
     */
    public void setDefaultHome(Context ctx, DeskHomeCallback callback) {
        init(ctx);
        try {
            ResolverUtil.setDefaultHome(ctx, callback);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
           	callback.onSetDeskHomeEnd(false);
        } catch (Exception e) {
            e.printStackTrace();
        	callback.onSetDeskHomeEnd(false);
        }
    }

    public boolean isDefaultHome(Context ctx) {// App is desk home
    	init(ctx);
    	return ResolverUtil.isObvinorDefaultHome(ctx);
    }

    public void handleResult(int requestCode, Context ctx) {

        // Only these four codes trigger any work; 131 also cancels the vivo guide toast before the
        // home check.
        if (requestCode == 128
        		|| requestCode == 129
        		|| requestCode == 130
        		|| requestCode == 131 ) {


            Log.e("AlexChen",
                    "requestCode == RESULT_CANCEL_DEFAULT_LAUNCHER_DESK_AUTO|RESULT_CANCEL_DEFAULT_LAUNCHER_DESK_MANU|OPPOR9S_SYSTEM_SET_DESPTOR|RESULT_DEFAULT_LAUNCHER_DESK_VIVO_SWITCH");
            if (requestCode == 131) {
                Log.e("AlexChen", "requestCode == RESULT_DEFAULT_LAUNCHER_DESK_VIVO_SWITCH");
                VivoDskSwitchGuide.cancelVivoGuideToast();
            }

            String home = ResolverUtil.getCurrentHomePackage(ctx);
            // A null package name, or one without a dot, skips the retry entirely.
            if (home != null && home.contains(".")) {// get home name
                Log.e("AlexChen", "currentHomePackage != null && currentHomePackage.contains(\".\")");
                if (!ResolverUtil.isObvinorDefaultHome(ctx)) {// this app is not the default home

                    PhoneOsMatchUtil.isOppoNewColorOs();
                    // setDefaultLauncher runs only when openHomeSettings returns false.
                    if (!ResolverUtil.openHomeSettings(ctx)) {
                        ResolverUtil.setDefaultLauncher(ctx);
                    }
                }
            }
        }
    }

    private void initDensity(Context ctx) {
        // A non-zero value means an earlier call already read the density, so later calls return
        // at once.
        if (density != 0.0f) {
            return;
        }

        DisplayMetrics screen = new DisplayMetrics();
        density = ctx.getResources().getDisplayMetrics().density;
    }

}
