/*
 * Robolectric tests of home-screen editing and effects: hiding apps, where a new icon is placed,
 * the page-turn effect, adding and deleting pages in overview, the menu reached with the MENU key,
 * the darkening toward the service page and the one-time request for notification access. Each
 * test starts the launcher as an activity and waits on the model's worker with idle(). It then
 * drives the launcher through its public calls and synthetic key and touch events, running the
 * main looper with idle or idleFor so that animations end before the asserts. One test swaps the
 * thread's context class loader to register a plugin and restores it in a finally block.
 */
package com.obvinor.mimikkoui.launcher3.customization;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.findIcon;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.content.Context;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.R;
import com.obvinor.mimikkoui.launcher3.customization.overpanel.BottomPage;
import com.obvinor.mimikkoui.launcher3.customization.shadowlayer.ShadowLayerView;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.IServicePage;
import com.android.launcher3.Workspace;
import com.obvinor.common.utils.PreferenceUtils;
import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.util.w;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;
import com.obvinor.mimikkoui.launcher3.customization.model.ItemPositionFinder;

import app.defaulthome.ShortcutInserter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Enumeration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Home screen editing and effects, from the launcher started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceEditingTest {

    /**
     * Empties the started-activity queue after startup, so any intent a later test reads came from
     * its own actions.
     */
    private static ObvinorLauncher start() {
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drained
        }
        return launcher;
    }

    /**
     * Returns the first app in gB whose title exactly matches the label (contentEquals is
     * case-sensitive). If none matches it fails the test with the label as message, so callers
     * never get null.
     */
    private static HiddenAppInfo app(ObvinorLauncher launcher, String label) {
        for (com.android.launcher3.e app : launcher.getCustomModel().gB) {
            if (label.contentEquals(app.title)) {
                return app;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void hiddenAppsLeaveTheDesktopAndStayHiddenAfterTheModelReloads() {
        installApp("com.example.clock", "Clock");
        installApp("com.example.notes", "Notes");
        ObvinorLauncher launcher = start();
        HiddenAppInfo clock = app(launcher, "Clock");
        List<HiddenAppInfo> picked = Collections.singletonList(clock);
        // The flag is set before the list reaches saveHiddenApps and addAppHiderItems, so both
        // calls see Clock as hidden. idle() then lets the worker apply the change before the
        // desktop is checked.
        clock.setHidden(true);
        ad.Q(launcher).fZ().saveHiddenApps(picked);
        ShortcutInserter.getInstance().addAppHiderItems(picked);
        idle();
        assertNull(findIcon(launcher.eU(), "Clock"));

        // After this call and idle(), the asserts expect the hidden list still to hold only Clock
        // and the desktop still to lack Clock while showing Notes.
        launcher.eZ().c(null);
        idle();

        assertEquals(1, launcher.getCustomModel().getHiddenApps().size());
        assertEquals("Clock", launcher.getCustomModel().getHiddenApps().get(0).getTitle().toString());
        assertNull(findIcon(launcher.eU(), "Clock"));
        assertNotNull(findIcon(launcher.eU(), "Notes"));
    }

    @Test
    public void aNewIconGoesToTheFirstPageWithRoomInTheWorkspaceOrderEmptyPagesIncluded() {
        installApp("com.example.clock", "Clock");
        ObvinorLauncher launcher = start();
        ad app = ad.Q(launcher);
        // The screen order is saved with a new empty screen before the screen already in use. Both
        // have room, since the used one holds only Clock, so the new icon must go to whichever
        // comes first in the saved order.
        long used = LauncherModel.un.screens.get(0);
        long empty = app.getDbForWriter().generateNewScreenId();
        app.getDbForWriter().saveScreens(new ArrayList<>(java.util.Arrays.asList(empty, used)));
        final aa clock = (aa) app(launcher, "Clock");
        // The supplier gives one pair, Clock with a null second value, which is all that place()
        // is asked to position.
        ItemPositionFinder finder = new ItemPositionFinder(new w<List<Pair<aa, Object>>>() {
            @Override
            public List<Pair<aa, Object>> get() {
                return Collections.singletonList(Pair.create(clock, null));
            }
        });

        ArrayList<aa> added = finder.place(app, LauncherModel.un, new ArrayList<>());

        // The first placed item must carry the empty screen's id in lb.
        assertEquals(empty, added.get(0).lb);
    }

    @Test
    public void aScrollTurnsThePagesWithTheEffectChosenInSettings() {
        for (int i = 0; i < 21; i++) {
            installApp(String.format("com.example.app%02d", i), String.format("App %02d", i));
        }
        // Cube, as the settings' effect list stores it.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "settings_key_effect_type", 1);
        ObvinorLauncher launcher = start();
        Workspace workspace = launcher.eU();
        int current = workspace.getCurrentPage();
        View page = workspace.getChildAt(current);
        View next = workspace.getChildAt(current + 1);

        // page.getLeft() plus half the width puts the view halfway between this page and the next.
        // The rotations are read only after a draw into an offscreen bitmap of the workspace's
        // size.
        workspace.scrollTo(page.getLeft() + workspace.getWidth() / 2, 0);
        workspace.draw(new Canvas(Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888)));

        // At half a page the outgoing page is turned -45° about its right edge and the incoming
        // one +45° about its left edge, so both hinge on the edge they share, within 0.5°.
        assertEquals(-45f, page.getRotationY(), 0.5f);
        assertEquals(page.getMeasuredWidth(), page.getPivotX(), 0.5f);
        assertEquals(45f, next.getRotationY(), 0.5f);
        assertEquals(0f, next.getPivotX(), 0.5f);
    }

    /** Long-presses a page in overview and drags it up onto the top bar's delete button. */
    private static void dragPageOntoDelete(ObvinorLauncher launcher, View page) {
        Workspace workspace = launcher.eU();
        launcher.onLongClick(page);
        long t = SystemClock.uptimeMillis();
        float x = workspace.getWidth() / 2f;
        float y = workspace.getHeight() / 2f;
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        // The second point is two workspace heights above the centre, which puts it well above the
        // top of the workspace; the release happens at that same point, and a second of looper
        // time lets the drop finish.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 2 * workspace.getHeight(), 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 2 * workspace.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void inOverviewTheEditPageAddsAPageAndAnEmptyPageDraggedOntoDeleteGoes() {
        installApp("com.example.clock", "Clock");
        ObvinorLauncher launcher = start();
        Workspace workspace = launcher.eU();
        // After this call and a main-looper idle the top menu is expected visible and the delete
        // button hidden, since no page is being dragged yet.
        launcher.I(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.getTopMenu().getVisibility());
        assertFalse("no delete button before a page is dragged", launcher.findViewById(R.id.cell_delete_button).isShown());
        int pages = workspace.getChildCount();

        // Clicking the fl_mode_empty_parent view of the last page adds one page, which is inserted
        // at index pages - 1, before the page that stays last.
        workspace.getChildAt(pages - 1).findViewById(com.android.launcher3.R.id.fl_mode_empty_parent).performClick();
        assertEquals(pages + 1, workspace.getChildCount());
        CellLayout added = (CellLayout) workspace.getChildAt(pages - 1);
        // c returns a non-negative value for the added page and -1 once the page has been removed.
        assertTrue(workspace.c(added) >= 0);
        assertEquals("the added page has the overview look", 1f, added.getBackgroundAlpha(), 0f);

        dragPageOntoDelete(launcher, added);

        assertEquals(pages, workspace.getChildCount());
        assertEquals(-1, workspace.c(added));
        // An empty page is deleted without any dialog being shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPageWithIconsIsDeletedOnlyAfterTheUserConfirms() {
        for (int i = 0; i < 21; i++) {
            installApp(String.format("com.example.app%02d", i), String.format("App %02d", i));
        }
        ObvinorLauncher launcher = start();
        Workspace workspace = launcher.eU();
        launcher.I(false);
        shadowOf(Looper.getMainLooper()).idle();
        // With 21 apps the page after the current one holds only the 21st app, App 20, so deleting
        // it needs confirmation.
        CellLayout second = (CellLayout) workspace.getChildAt(workspace.getCurrentPage() + 1);
        int pages = workspace.getChildCount();

        dragPageOntoDelete(launcher, second);

        // The drop alone leaves the page count unchanged; only a confirming dialog is shown.
        assertEquals(pages, workspace.getChildCount());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        ((app.defaulthome.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the deletion runs on the looper, taking the page and App 20
        // with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(pages - 1, workspace.getChildCount());
        assertNull(findIcon(workspace, "App 20"));
    }

    /**
     * Searches depth first, testing the root before its children in child order, and returns the
     * first TextView whose text exactly equals the given text, or null.
     */
    private static View findText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLauncherMenuShowsItsEntriesAndHideAppsRoutesToThePasswordScreen() {
        // The app hider's password screen, which the manifest declares with its route.
        ComponentName password = new ComponentName(RuntimeEnvironment.getApplication(),
                com.obvinor.mimikkoui.launcher3.customization.apphider.AppHiderPasswordActivity.class);
        ObvinorLauncher launcher = start();

        // MENU opens overview, MENU again the launcher menu.
        for (int i = 0; i < 2; i++) {
            // A down and an up make one press; a second of looper time between presses lets the
            // first transition end before the second MENU arrives.
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Launcher.State.LAUNCHER_MENU, launcher.getLauncherState());
        BottomPage menu = launcher.findViewById(com.android.launcher3.R.id.bottom_page);
        assertTrue(menu.isShown());
        // The menu must be fully faded in, with its blur view opaque and the blur bitmap created.
        assertEquals(1f, menu.getAlpha(), 0f);
        assertEquals(1f, menu.getBlurView().getAlpha(), 0f);
        assertNotNull(menu.getBlurBitmap());
        for (int res : new int[]{R.string.bottom_panel_widgets, R.string.bottom_panel_desktop_setting,
                R.string.bottom_panel_sign, R.string.bottom_panel_system_setting}) {
            assertNotNull(findText(menu, launcher.getString(res)));
        }

        View hideApps = findText(menu, launcher.getString(R.string.bottom_panel_hide_apps));
        assertTrue(hideApps.isShown());
        // Robolectric records the intent without running the activity, so the component can be
        // compared with the one the manifest declares.
        hideApps.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(password, started.getComponent());

        launcher.onBackPressed();
        assertEquals(Launcher.State.WORKSPACE, launcher.getLauncherState());
    }

    /** A service page plugin, as the service-page module registers one. */
    public static class TestServicePage implements IServicePage {
        @Override
        public ViewGroup createView(Context context, ViewGroup container) {
            return new FrameLayout(context);
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
        }
    }

    @Test
    public void towardTheServicePageTheScreenDarkensAndTheHotseatSlidesAway() throws Exception {
        // Registers TestServicePage (META-INF/services) for this test only.
        File services = File.createTempFile("services", "");
        // A services file lists one binary class name per line. getName gives the nested class as
        // Outer$Inner, which is the form ServiceLoader expects.
        Files.write(services.toPath(), TestServicePage.class.getName().getBytes(StandardCharsets.UTF_8));
        final URL entry = services.toURI().toURL();
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The wrapper answers only the services lookup for IServicePage with the temporary file
        // and passes every other name to the original loader. Lookups that go through the thread's
        // context class loader, as ServiceLoader.load(Class) does, see the plugin.
        Thread.currentThread().setContextClassLoader(new ClassLoader(loader) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return name.equals("META-INF/services/" + IServicePage.class.getName())
                        ? Collections.enumeration(Collections.singletonList(entry)) : super.getResources(name);
            }
        });
        try {
            ObvinorLauncher launcher = start();
            Workspace workspace = launcher.eU();
            shadowOf(Looper.getMainLooper()).idle();
            // Child 0 is expected to be the service page, for which c returns -1001.
            CellLayout servicePage = (CellLayout) workspace.getChildAt(0);
            assertEquals(-1001L, workspace.c(servicePage));
            ShadowLayerView shadow = launcher.findViewById(R.id.shadow_layer);
            View dock = launcher.getHotSeat().getLayout();
            int width = workspace.getWidth();

            // Halfway toward the service page the shadow is expected at 90 of its 180 maximum,
            // scaled by the colour's own alpha. A colour alpha of 255 gives 90 and one of 128
            // gives about 45.2, and the 1.5 tolerance absorbs rounding. The dock is expected to
            // have slid down by half the hotseat's height.
            workspace.scrollTo(servicePage.getLeft() + width / 2, 0);
            // The layer's colour keeps its own alpha, scaled by the shadow's (at most 180 of 255).
            int colorAlpha = Color.alpha(launcher.getColor(R.color.obvinor_launcher_shadow_layer_bg));
            assertTrue("the layer darkening the screen is shown", shadow.isShown());
            assertEquals(colorAlpha * 90 / 255f, shadow.getAnimationDrawable().getAlpha(), 1.5f);
            assertEquals(launcher.getHotSeat().getHeight() / 2f, dock.getY(), 2f);

            workspace.scrollTo(servicePage.getLeft(), 0);
            // Fully on the service page the shadow reaches 180 (255 × 180 / 255 = 180 for an
            // opaque colour) and the dock is removed from layout.
            assertEquals(colorAlpha * 180 / 255f, shadow.getAnimationDrawable().getAlpha(), 1.5f);
            assertEquals(View.GONE, dock.getVisibility());
        } finally {
            // Restoring the loader in finally keeps the extra services entry from reaching later
            // code on this thread, even when an assert fails.
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    private static boolean opensNotificationAccess(ObvinorLauncher launcher) {
        // Reads started intents until one has the notification-listener settings action. It
        // returns at the first match, leaving any later intents queued, and returns false once the
        // queue is empty.
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if ("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFirstStartAsksOnceForNotificationAccess() {
        // start() is not used here because it would drain the very intent this test looks for.
        ActivityController<ObvinorLauncher> first = Robolectric.buildActivity(ObvinorLauncher.class).setup();
        assertTrue(opensNotificationAccess(first.get()));
        first.pause().stop().destroy();

        // The second launch runs in the same application as the first, so whatever the first start
        // recorded is still there and no request should follow.
        ObvinorLauncher again = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        assertFalse(opensNotificationAccess(again));
    }
}
