package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Declares an activity with the route filter form of the README: VIEW, DEFAULT,
     * https://launcher.example and the path (no path: every https URL, as a browser does).
     */
    static ComponentName declareTarget(String packageName, String className, String path) {
        ComponentName target = new ComponentName(packageName, className);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        if (path != null) {
            filter.addDataAuthority("launcher.example", null);
            filter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
        }
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return target;
    }

    @Test
    public void declaredPathStartsItsActivityWithTheRequestsExtrasAndFlags() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName target = declareTarget(app.getPackageName(),
                "com.obvinor.mimikkoui.skin.SelectedSkinActivity", "/user/skin/seleted");
        declareTarget("com.android.browser", "com.android.browser.BrowserActivity", null);

        // As a quick-menu card does from the launcher's (non-activity) context.
        MRouter.getInstance().build("/user/skin/seleted")
                .withString("title", "Skins")
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigate(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(target, started.getComponent());
        assertEquals("Skins", started.getStringExtra("title"));
        int shown = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(shown, started.getFlags() & shown);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pathWithoutScreenIsLostEvenWhenABrowserAnswersTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        declareTarget("com.android.browser", "com.android.browser.BrowserActivity", null);
        List<String> events = new ArrayList<>();
        Logger.setDebug(true);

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
        assertEquals(Arrays.asList("start", "lost /checkin/sign"), events);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("DegradeServiceImpl path = /checkin/sign")));
    }
}
