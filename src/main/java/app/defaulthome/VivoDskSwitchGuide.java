/*
 * Detects vivo devices on Lollipop or later and guides the user to vivo's desktop-switch setting.
 * isVivoDesktopSwitchEnabled reports true on such devices when the current home package is not
 * "android". showVivoDskSwitchGuide opens a settings sub-page for result and shows a three-step
 * GuideDialog kept in a static field. The next show or cancelVivoGuideToast releases that dialog,
 * so at most one stays referenced.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;

import java.util.ArrayList;

public class VivoDskSwitchGuide {

    /** guide dialog */
    public static GuideDialog sGuideDialog;

    public static void openDefaultAppSettings(Context context) {
        // Nothing checks that this action resolves, so a missing target throws to the caller.
        Intent intent = new Intent("com.iqoo.secure.DEFAULTAPPSETTING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * Checks on vivo devices whether the current home is not the system resolver.
     */
    public static boolean isVivoDesktopSwitchEnabled(Context context) {

        Log.e("VivoDsk","isVivoOpenDskSwitch()");
        if (isVivoForDesktopSwitch()) {
            if (SdkFlags.isAtLeastKitKat) {
                Log.e("VivoDsk","LauncherApplication.sIsShow19 = true");
                // On KitKat or later, the last chosen activity is refreshed before the current
                // home is read.
                ResolverUtil.setLastChosenActivity(context.getApplicationContext());
            }

            final String currentHome = ResolverUtil.getCurrentHomePackage(context);
            Log.e("VivoDsk","currentHome = "+currentHome);
            if (!"android".equals(currentHome)) { //当前选择不是系统，而是其它的第三方软件
                Log.e("VivoDsk","!\"android\".equals(currentHome) = true");
                Log.e("VivoDsk","isVivoOpenDskSwitch() = true");
                return true;
            }
        }

        Log.e("VivoDsk","isVivoOpenDskSwitch() = false");
        return false;
    }

    /**
     * whether current environment is prepared for Open Desktop Switch
     * @return
     */
    private static boolean isVivoForDesktopSwitch() {
        // LOLLIPOP is API 21, so earlier vivo releases report false.
        if (isSpecialVivoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("VivoDsk", "isVivoMobileForOpenDskSwitch ()");
            return true;
        }

        return false;
    }

    /**
     * Check whether the device is vivo or not
     * @return
     */
    private static boolean isSpecialVivoDevice() {

        // Lower-casing lets both "vivo" and "VIVO" brands match.
        if (android.os.Build.BRAND.toLowerCase().equals("vivo")) {
            Log.e("VivoDsk", "isSpecialVivo()");
            return true;
        }
        return false;
    }

    /**
     * Guide user to open Desktop Switch For vivo
     */
    public static final void showVivoDskSwitchGuide(Activity activity) {
        Log.e("VivoDsk","guideOpenDskSwitchForVivo()");
        try {

            if(sGuideDialog != null){
                Log.e("VivoDsk","sVivoOpenDskSwitchToast != null");
                // An earlier dialog is released first, so repeated calls never stack two guides.
                sGuideDialog.release();
                sGuideDialog = null;
            }

            final Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS.SUB_SETTINGS");
            intent.putExtra("extra", "fragment:com.vivo.settings.DesktopUsageRightsFragment");
            // The outcome comes back to the activity's onActivityResult with request code 131.
            activity.startActivityForResult(intent, 131);
            Log.e("VivoDsk","Send Intent with Launcher.RESULT_DEFAULT_LAUNCHER_DESK_VIVO_SWITCH");

            //show guide dialog
            ArrayList<GuideStep> guideSteps = new ArrayList<>();
            // Steps are shown in the order they are added, each pairing a drawable with its
            // instruction string.
            guideSteps.add(new GuideStep(DesktopResolverResources.DrawableRes2.mimikkoui_resolver_guide_step_first, DesktopResolverResources.StringRes2.set_defdsk_vivo_dsk_switch_step1));
            guideSteps.add(new GuideStep(DesktopResolverResources.DrawableRes2.mimikkoui_resolver_guide_step_second, DesktopResolverResources.StringRes2.set_defdsk_vivo_dsk_switch_step2));
            guideSteps.add(new GuideStep(DesktopResolverResources.DrawableRes2.mimikkoui_resolver_guide_step_third, DesktopResolverResources.StringRes2.set_defdsk_vivo_dsk_switch_step3));

            GuideBuilder builder = new GuideBuilder(activity);
            builder.addSteps(guideSteps);
            sGuideDialog = new GuideDialog(activity, builder.getView());
            sGuideDialog.show();

        } catch (Exception e) {
            // If starting the settings page throws, no dialog is shown and sGuideDialog stays
            // null.
            e.printStackTrace();
        }
    }


    public static boolean shouldShowVivoGuideToast(){

        // Uses the same brand and API 21 test as isVivoForDesktopSwitch.
        if (isSpecialVivoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("VivoDsk", "needToastGuideVivo() =  true");
            return true;
        }

        return false;
    }

    public static void cancelVivoGuideToast(){
        Log.e("VivoDsk", "cancelOpenDskSwitchForVivoGuideToast()");
        // The null check makes repeated cancels harmless.
        if(sGuideDialog != null){
            sGuideDialog.release();
            sGuideDialog = null;
        }
    }
}
