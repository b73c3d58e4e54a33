/*
 * Robolectric tests that drive LauncherHelper.setDefaultHome on differently configured devices and
 * check what it starts and what it reports through its callback. Each test fakes the device
 * through ShadowBuild or Build fields, installs resolve entries in the shadow package manager,
 * then reads the started intents in order with getNextStartedActivity, which removes each one it
 * returns. Main-looper idling lets delayed posts such as overlay windows and timed removals run.
 * The singleton overlay helper's window is removed after every test so its state does not leak
 * into the next one.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;
import com.obvinor.mimikkoui.desktopresolver.LauncherHelper;
import com.obvinor.mimikkoui.desktopresolver.ResolverEmuiActivity;
import com.obvinor.mimikkoui.desktopresolver.guide.activity.SetDefDskGuideActivity;
import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Making this app the default home: the chooser, the blocked devices, the way back, the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {

    /**
     * Last value the setDefaultHome callback received; JUnit builds a new instance per test, so it
     * is null until a callback runs.
     */
    private Boolean reported;

    /** The overlay helper is a singleton: its window must not outlive the test's looper. */
    @After
    public void removeOverlay() {
        // The overlay window is torn down before idling so that any removal posted to the main
        // looper runs within this test.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).removeWindow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHomeChooser(Intent intent) {
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        // The chooser is expected as an explicit intent to the platform resolver class rather than
        // a bare home intent.
        assertEquals("com.android.internal.app.ResolverActivity", intent.getComponent().getClassName());
    }

    /** Another home app, which Robolectric resolves before this app's launcher. */
    private static void installAnotherHome(Activity activity) {
        // Registering a second home entry makes the home intent resolve to another package, so the
        // app is not the default home.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.other.home";
        other.activityInfo.name = "com.other.home.Home";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(home, other);
    }

    @Test
    public void setDefaultStartsTheHomeChooserWithItsGuideAndReportsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installAnotherHome(activity);
        // Precondition: with the other home installed, the app must not already count as default.
        assertEquals(false, LauncherHelper.getInstance().isDefaultHome(activity));
        LauncherHelper.getInstance().setDefaultHome(activity, ok -> reported = ok);

        assertHomeChooser(shadowOf(activity).getNextStartedActivity());
        // The result is reported before the looper idles, so the callback runs synchronously with
        // the start.
        assertEquals(Boolean.TRUE, reported);
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay guide window attaches only after posted work on the main looper has run.
        assertTrue(PreferenceHelper.getInstance(activity).windowView.isAttachedToWindow());
    }

    @Test
    public void aSpecialRomDeviceGetsOneHomeChooser() {
        ShadowBuild.setManufacturer("samsung");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installAnotherHome(activity);
        LauncherHelper.getInstance().setDefaultHome(activity, ok -> reported = ok);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // Because each call removes the intent it returns, null here proves only one chooser was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBlockedDeviceReportsFailureAndItsGuideOpensTheHomeSettings() {
        ShadowBuild.setManufacturer("HUAWEI");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherHelper.getInstance().setDefaultHome(activity, ok -> reported = ok);

        // On this manufacturer nothing is started and the callback receives false.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Boolean.FALSE, reported);

        // Its callers then route to the set-default guide, which opens the home settings.
        MRouter.getInstance().build("/launcher/set_default_guide").navigate(activity);
        Intent route = shadowOf(activity).getNextStartedActivity();
        SetDefDskGuideActivity guide = Robolectric.buildActivity(SetDefDskGuideActivity.class, route)
                .setup().get();
        // Clicking the guide's root view is what launches the home settings screen.
        guide.findViewById(DesktopResolverResources.IdRes.root_view).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
    }

    @Test
    public void flymeSixOpensTheHomeSettingsWithTheFlymeOverlay() {
        ShadowBuild.setManufacturer("Meizu");
        // DISPLAY is a static final platform field, so it is set by reflection; the value carries
        // a version 6 marker.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 6.1.0.0A");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent settings = new Intent("android.settings.HOME_SETTINGS").setClassName(
                "com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.Settings$HomeSettingsActivity";
        // The settings intent has to resolve, or the helper would have no screen to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, info);

        LauncherHelper.getInstance().setDefaultHome(activity, ok -> reported = ok);
        assertEquals("android.settings.HOME_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // The overlay starts on a delay, so one second of looper time is advanced before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResolverEmuiActivity.class.getName(), overlay.getComponent().getClassName());
        // The default of -1 distinguishes a missing showType extra from a real type.
        assertEquals(ResolverEmuiActivity.typeFlyme, overlay.getIntExtra("showType", -1));
    }

    @Test
    public void vivoOpensItsDesktopSwitchWithTheStepGuideUntilItComesBack() {
        ShadowBuild.setBrand("vivo");
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        LauncherHelper.getInstance().setDefaultHome(activity, ok -> reported = ok);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.SETTINGS.SUB_SETTINGS", started.getAction());
        // The step guide's toast view is expected to hold three child views while the settings
        // screen is open.
        assertEquals(3, ((ViewGroup) VivoDskSwitchGuide.sGuideDialog.toast.getView()).getChildCount());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        // Delivering a result back to the activity clears the static guide dialog.
        assertNull(VivoDskSwitchGuide.sGuideDialog);
    }

    @Test
    public void comingBackWhileAnotherHomeIsDefaultOpensTheChooserAgain() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        installAnotherHome(activity);

        // A cancelled result for request code 130 while another home is default starts the chooser
        // again.
        shadowOf(activity).callOnActivityResult(130, Activity.RESULT_CANCELED, null);
        assertHomeChooser(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        // The same cancelled result under request code 1 starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOverlayGuideStaysAfterItsActivityCloses() {
        Intent intent = new Intent().putExtra("showType", ResolverEmuiActivity.typeStep4);
        // Pausing right after setup finishes the activity, yet its floating view must stay
        // attached.
        ResolverEmuiActivity activity = Robolectric.buildActivity(ResolverEmuiActivity.class, intent)
                .setup().pause().get();
        assertTrue(activity.isFinishing());
        assertNotNull(ResolverEmuiActivity.getFloatView());
        assertTrue(ResolverEmuiActivity.getFloatView().isAttachedToWindow());

        // Eight seconds of looper time lets the timed removal of the floating view run, after
        // which the getter returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(ResolverEmuiActivity.getFloatView());
    }
}
