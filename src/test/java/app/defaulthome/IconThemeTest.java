/*
 * Exercises icon theming on the launcher with Robolectric's native graphics, so bitmaps hold real
 * pixels that can be compared with sameAs or getPixel. The first test starts the launcher while
 * the saved icon pack is not installed and keeps the plain calendar icon. It then applies the
 * built-in theme through ThemeApplyEvent and polls until the listener reports the end. After that
 * the calendar icon must equal the theme's page for today, scaled to the launcher's size. The
 * second test feeds AdaptiveIconProvider a fake pack whose resources supply an appfilter, a back
 * and a mask, then checks how an unlisted app's icon is drawn.
 */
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
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.TypedValue;
import android.util.Xml;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Icon themes on the launcher: an applied theme reaches the launcher's icons, and calendar apps
 * show the day of month.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {

    /**
     * Runs after every test, so a theme saved or applied in one test cannot leak into the next.
     */
    @After
    public void tearDown() {
        // The saved theme is cached process-wide.
        ThemeManager.getInstance().clearCache();
    }

    @Test
    public void appliedThemeShowsTodayOnTheCalendarIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Installs a calendar app and gives it a MAIN filter with the APP_CALENDAR category, so
        // the package manager reports it as a calendar.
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
        // The launcher's icon size, passed to page() so theme pages are scaled to that many pixels
        // on each side before comparison.
        int size = ad.Q(context).getDeviceProfile().mT;
        ThemeService themes = ThemeLoader.getInstance().getThemeService();
        int today = Utils.getDayOfMonth();
        // Before anything is applied, the missing pack leaves no current theme package and no
        // calendar page for today.
        assertTrue(ThemeManager.getInstance().getCurrentTheme(context, null).packageName == null);
        assertTrue(themes.getCalendarIconForDay(context, today) == null);
        // The calendar icon as drawn with no theme, kept to prove that applying the theme changes
        // it.
        Bitmap own = shown(launcher);

        // A one-element array so the anonymous listener can set a flag that the polling loop below
        // reads.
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
        // Type 0 with the built-in theme's name applies that theme to this launcher. onApplyEnd
        // marks completion.
        new ThemeApplyEvent().setThemeType(0).setThemeName("默认").setListener(listener).apply(launcher);
        // Polls at most 1000 times, about 10 ms apart, idling the main looper each round so posted
        // callbacks such as onApplyEnd can run. The sleep gives work on other threads time to
        // progress.
        for (int i = 0; i < 1000 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after onApplyEnd before the icon is read again.
        idle();

        assertTrue(ended[0]);
        assertEquals(0, ThemeLoader.getInstance().getState(context));
        Bitmap shown = shown(launcher);
        assertFalse(shown.sameAs(own));
        assertTrue(shown.sameAs(page(themes, today, size)));
        // today % 28 + 1 always names a different day from 1 to 28. For example, day 5 maps to 6,
        // day 28 to 1 and day 31 to 4. Failing to match that page shows the icon depends on today
        // specifically.
        assertFalse(shown.sameAs(page(themes, today % 28 + 1, size)));
    }

    @Test
    public void aPackWithBackAndMaskFitsOtherAppsIconsOntoItsWholeBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installApp("com.example.pack", "Pack");
        Resources own = context.getResources();
        // The pack's appfilter names a back and a mask, both opaque all over.
        ShadowPackageManager.resources.put("com.example.pack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // Maps appfilter, back and mask to ids 1, 2 and 3. Any other name gets 0, which
                // getIdentifier uses to mean not found.
                return Arrays.asList("appfilter", "back", "mask").indexOf(name) + 1;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    // Every getXml call gets the same appfilter: img1 on iconback names the back,
                    // and img1 on iconmask names the mask.
                    parser.setInput(new StringReader("<resources><iconback img1=\"back\"/><iconmask img1=\"mask\"/></resources>"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // XmlResourceParser extends XmlPullParser, so the proxy answers each call by
                // invoking the same-named XmlPullParser method on the plain parser.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XmlResourceParser.class},
                        (proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            }

            @Override
            public InputStream openRawResource(int id, TypedValue value) {
                // Each image is a 48 by 48 opaque PNG. Id 2, the back, is solid blue, while the
                // mask and any other id are solid black.
                Bitmap solid = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                solid.eraseColor(id == 2 ? Color.BLUE : Color.BLACK);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                solid.compress(Bitmap.CompressFormat.PNG, 100, png);
                return new ByteArrayInputStream(png.toByteArray());
            }
        });
        ThemeInfo pack = new ThemeInfo();
        pack.themeType = 2;
        pack.packageName = "com.example.pack";
        AdaptiveIconProvider provider = new AdaptiveIconProvider();
        // loadTheme must accept a type-2 theme naming this package, reading its appfilter and
        // images through the resources above.
        assertTrue(provider.loadTheme(context, pack));

        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        // A red icon for an app the pack does not list comes out with a blue centre pixel, the
        // back's colour rather than the icon's.
        Bitmap shown = provider.decorateIcon(icon, new ComponentName("com.example.clock", "com.example.clock.Main"));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static Bitmap shown(ObvinorLauncher launcher) {
        // Takes the top drawable of the view titled Calendar, which is index 1 in the left, top,
        // right, bottom order. That drawable must be a BitmapDrawable.
        return ((BitmapDrawable) findIcon(launcher.eU(), "Calendar").getCompoundDrawables()[1]).getBitmap();
    }

    private static Bitmap page(ThemeService themes, int day, int size) {
        // The theme's calendar page for the given day, scaled to a size-by-size square so it can
        // be compared with the shown icon.
        return Utils.scaleBitmap(themes.getCalendarIconForDay(RuntimeEnvironment.getApplication(), day), size, size);
    }
}
