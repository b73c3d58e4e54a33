package app.defaulthome;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.findIcon;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.android.launcher3.ad;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Icon themes on the launcher: an applied theme reaches the launcher's icons, and calendar apps
 * show the day of month.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {

    @After
    public void tearDown() {
        // The saved theme is cached process-wide.
        ThemeManager.getInstance().clearCache();
    }

    @Test
    public void appliedThemeShowsTodayOnTheCalendarIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName calendar = installApp("com.example.calendar", "Calendar");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_CALENDAR);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(calendar, filter);
        // The saved icon pack was removed: the launcher starts without a theme.
        ThemeInfo removed = new ThemeInfo();
        removed.themeType = 2;
        removed.packageName = "com.example.removed.pack";
        ThemeManager.getInstance().saveThemeInfo(context, removed);

        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        idle();
        int size = ad.Q(context).getDeviceProfile().mT;
        ThemeService themes = ThemeLoader.getInstance().getThemeService();
        int today = Utils.getDayOfMonth();
        assertTrue(ThemeManager.getInstance().getCurrentTheme(context, null).packageName == null);
        assertTrue(themes.getCalendarIconForDay(context, today) == null);
        Bitmap own = shown(launcher);

        boolean[] ended = new boolean[1];
        ThemeApplyListener listener = new ThemeApplyListener() {
            @Override
            public void onApplyStart() {
            }

            @Override
            public void onApplyEnd() {
                ended[0] = true;
            }
        };
        new ThemeApplyEvent().setThemeType(0).setThemeName("默认").setListener(listener).apply(launcher);
        for (int i = 0; i < 1000 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        idle();

        assertTrue(ended[0]);
        assertEquals(0, ThemeLoader.getInstance().getState(context));
        Bitmap shown = shown(launcher);
        assertFalse(shown.sameAs(own));
        assertTrue(shown.sameAs(page(themes, today, size)));
        assertFalse(shown.sameAs(page(themes, today % 28 + 1, size)));
    }

    private static Bitmap shown(ObvinorLauncher launcher) {
        return ((BitmapDrawable) findIcon(launcher.eU(), "Calendar").getCompoundDrawables()[1]).getBitmap();
    }

    private static Bitmap page(ThemeService themes, int day, int size) {
        return Utils.scaleBitmap(themes.getCalendarIconForDay(RuntimeEnvironment.getApplication(), day), size, size);
    }
}
