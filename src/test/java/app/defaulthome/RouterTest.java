/*
 * Tests MRouter and the scheme deep-link entry under Robolectric. A path with a screen starts it
 * with the request's string extras and flags. A path with none calls onLost and starts nothing,
 * even when an installed browser answers https URLs. A VIEW intent on the app's scheme resolves to
 * SchemeFilterActivity. That activity forwards either to the routed screen or to the app's home
 * activity.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.obvinor.common.SchemeFilterActivity;
import com.obvinor.mimikkoui.skin.SelectedSkinActivity;
import com.obvinor.mimikkoui.skin.permission.SDCardPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * The selected-skin screen in the launcher package, which the /user/skin/seleted deep link
     * must start.
     */
    private static final ComponentName SELECTED_SKIN = new ComponentName("com.obvinor.launcher",
            SelectedSkinActivity.class.getName());

    /**
     * Installs another app's activity that answers every https URL, as a browser does.
     */
    static void installBrowser() {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        Application app = RuntimeEnvironment.getApplication();
        // Adds the browser activity only if it is absent. The filter then accepts VIEW with the
        // DEFAULT category for any https data.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            // Turns the checked exception from adding the filter into an AssertionError, so
            // callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void declaredPathStartsItsActivityWithTheRequestsExtrasAndFlags() {
        Application app = RuntimeEnvironment.getApplication();
        installBrowser();

        // From the application's (non-activity) context, as the launcher's cards route.
        MRouter.getInstance().build("/servant/sdcard")
                .withString("url", "/user/skin/custom")
                .withString("title", "Skins")
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigate(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SDCardPermissionActivity.class.getName(), started.getComponent().getClassName());
        // Only these two bits are compared, so any other flags on the intent are ignored. NEW_TASK
        // must be set even though the request asked only for CLEAR_TASK.
        int shown = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(shown, started.getFlags() & shown);
        // No second start, so the route launched exactly one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The screen's injected title extra is the title it shows.
        SDCardPermissionActivity screen =
                Robolectric.buildActivity(SDCardPermissionActivity.class, started).setup().get();
        // The title extra Skins becomes the screen's title, and the screen stays open.
        assertEquals("Skins", screen.getTitle().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pathWithoutScreenIsLostEvenWhenABrowserAnswersTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        installBrowser();
        List<String> events = new ArrayList<>();
        // Debug logging must be on before navigate so the degrade message below reaches ShadowLog.
        Logger.setDebug(true);

        // /checkin/sign has no registered screen.
        MRouter.getInstance().build("/checkin/sign").navigate(app, new RouteCallback() {
            @Override
            public void onStart(RouteRequest request) {
                events.add("start");
            }

            @Override
            public void onLost(RouteRequest request) {
                events.add("lost " + request.getPath());
            }

            @Override
            public void onArrive(RouteRequest request) {
                events.add("arrive");
            }

            @Override
            public void onInterrupt(RouteRequest request) {
                events.add("interrupt");
            }
        });

        Logger.resetDebug();
        // Only onStart and onLost fire, in that order and with the requested path. onArrive and
        // onInterrupt never run.
        assertEquals(Arrays.asList("start", "lost /checkin/sign"), events);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The lost path is logged under Logger.TAG with the DegradeServiceImpl prefix.
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("DegradeServiceImpl path = /checkin/sign")));
    }

    @Test
    public void deepLinkOpensItsRoutedScreenOrElseTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse(BuildConfig.SCHEME_URI + "/user/skin/seleted"));
        // The manifest must send a VIEW intent on the app's scheme to SchemeFilterActivity before
        // that activity is built from the intent.
        assertEquals(SchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        SchemeFilterActivity filter =
                Robolectric.buildActivity(SchemeFilterActivity.class, link).create().get();

        assertEquals(SELECTED_SKIN, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(filter.isFinishing());

        // The same intent, now carrying a path with no screen, makes the filter start an intent in
        // the app's own package that has the HOME category.
        link.setData(Uri.parse(BuildConfig.SCHEME_URI + "/checkin/sign"));
        Robolectric.buildActivity(SchemeFilterActivity.class, link).create();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(app.getPackageName(), home.getPackage());
    }
}
