/*
 * Shows on-screen guides that walk the user through making this app the default home screen on
 * various device ROMs. Each show*Guide method builds an ordered list of GuideStep entries
 * (step-number image plus text, optionally with an extra image and text), hands it to a
 * GuideBuilder, wraps the built view in a GuideDialog and shows it immediately. The remaining
 * three methods instead post an activity launch 500 ms later on a Handler, so the guide screen
 * opens after the settings or chooser screen that callers in ResolverUtil start just before. The
 * static topViewShown flag is the only shared state; the two top-view launchers set it.
 */
package app.defaulthome;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources.DrawableRes2;
import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources.StringRes2;
import com.obvinor.mimikkoui.desktopresolver.ResolverEmuiActivity;
import com.obvinor.mimikkoui.desktopresolver.guide.activity.SetDefDskGuideActivity;

import java.util.ArrayList;

public class GuideDialogs {

    /**
     * Set to true when showTopView or showTopViewOfType launches its activity; nothing in this
     * file sets it back to false.
     */
    public static boolean topViewShown;

    /**
     * Three steps; the second uses the four-argument GuideStep form, which adds an extra image and
     * a second text after the first text.
     */
    public static void showEmuiGuide(Context context) {
        ArrayList<GuideStep> steps = new ArrayList<>();
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_first, StringRes2.first_emui2_tip));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_second, StringRes2.select,
                DrawableRes2.i_mimikkoui_push, StringRes2.second_emui2_tip));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_third, StringRes2.obvinor_default_set_select_back));
        GuideBuilder builder = new GuideBuilder(context);
        builder.addSteps(steps);
        // The dialog receives only the view built from the step list, so the order in which steps
        // were added is the order they appear.
        GuideDialog guide = new GuideDialog(context, builder.getView());
        guide.show();
    }

    public static void showFlymeGuide(Context context) {
        ArrayList<GuideStep> steps = new ArrayList<>();
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_first, StringRes2.first_flyme_click_set_launcher));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_second, StringRes2.second_flyme_click_obvinor_launcher));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_third, StringRes2.obvinor_default_set_select_back));
        GuideBuilder builder = new GuideBuilder(context);
        builder.addSteps(steps);
        GuideDialog guide = new GuideDialog(context, builder.getView());
        guide.show();
    }

    public static void showNubiaGuide(Context context) {
        ArrayList<GuideStep> steps = new ArrayList<>();
        // Here the fourth argument is 0, whereas in the other four-argument calls it is a string
        // resource.
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_first, StringRes2.set_defdsk_nubia_step1, DrawableRes2.set_defdsk_nubia_right_three_dot, 0));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_second, StringRes2.set_defdsk_nubia_step2));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_third, StringRes2.set_defdsk_nubia_step3));
        // Five steps in all, the most of any guide here, with step images running first through
        // fifth.
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_fourth, StringRes2.select, DrawableRes2.i_mimikkoui_push, StringRes2.set_defdsk_nubia_step4));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_fifth, StringRes2.set_defdsk_nubia_step5));
        GuideBuilder builder = new GuideBuilder(context);
        builder.addSteps(steps);
        GuideDialog guide = new GuideDialog(context, builder.getView());
        guide.show();
    }

    public static void showSmartisanGuide(Context context) {
        ArrayList<GuideStep> steps = new ArrayList<>();
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_first, StringRes2.select, DrawableRes2.i_mimikkoui_push, StringRes2.set_defdsk_smartisan_step1));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_second, StringRes2.set_defdsk_smartisan_step2));
        GuideBuilder builder = new GuideBuilder(context);
        builder.addSteps(steps);
        GuideDialog guide = new GuideDialog(context, builder.getView());
        // Only this guide overrides its position, pinning the dialog to the top edge with zero x
        // and y offsets.
        guide.setGravity(Gravity.TOP, 0, 0);
        guide.show();
    }

    public static void showObvinorGuide(Context context) {
        ArrayList<GuideStep> steps = new ArrayList<>();
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_first, StringRes2.select, DrawableRes2.i_mimikkoui_push, StringRes2.obvinor_default_set_select_imimikkoui));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_second, StringRes2.obvinor_default_set_select_back));
        GuideBuilder builder = new GuideBuilder(context);
        builder.addSteps(steps);
        GuideDialog guide = new GuideDialog(context, builder.getView());
        guide.show();
    }

    public static void showXiaolajiaoGuide(Context context) {
        ArrayList<GuideStep> steps = new ArrayList<>();
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_first, StringRes2.first_xiaolajiao_click_set_launcher));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_second, StringRes2.second_xiaolajiao_click_mimikkoui_launcher));
        steps.add(new GuideStep(DrawableRes2.mimikkoui_resolver_guide_step_third, StringRes2.obvinor_default_set_select_back));
        GuideBuilder builder = new GuideBuilder(context);
        builder.addSteps(steps);
        GuideDialog guide = new GuideDialog(context, builder.getView());
        guide.show();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    public static final void showTopView(final Context context) {
        Log.e("HongLi", "in showTopView()");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, ResolverEmuiActivity.class);
                intent.putExtra("showType", ResolverEmuiActivity.typeStep1);
                // The flag is set before startActivity here but after it in showTopViewOfType, so
                // if the launch throws, the flag ends up true here and stays unset there.
                topViewShown = true;
                context.startActivity(intent);
            }
        }, 500);
    }

    /**
     * Same delayed launch as showTopView, but with a caller-chosen showType; ResolverUtil passes
     * typeStep3, typeStep4, typeStep5, typeFlyme or typeToast.
     */
    public static void showTopViewOfType(final Context context, final int showType) {
        Log.e("HongLi", "in showTopView()");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, ResolverEmuiActivity.class);
                intent.putExtra("showType", showType);
                context.startActivity(intent);
                topViewShown = true;
            }
        }, 500);
    }

    /**
     * Does not touch topViewShown.
     */
    public static void showSetDefaultGuideActivity(final Context context) {
        Log.e("HongLi", "in showTopView()");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, SetDefDskGuideActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, 500);
    }
}
