/*
 * Exercises the launcher settings screens against a running launcher. startLauncher builds the
 * launcher and keeps its controller, and open routes to a settings path and builds the
 * LauncherSettingsActivity that path starts. tapRow and latestDialog drive the rows and the
 * dialogs they show. Each test checks both what the settings stored in preferences and what the
 * launcher or drawer shows. Every test calls startLauncher, which sets the controller field that
 * the @After hook pauses, stops and destroys.
 */
package com.obvinor.mimikkoui.feature_launcher_settings;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Workspace;
import com.android.launcher3.al;
import com.obvinor.common.config.enums.Docks;
import com.obvinor.common.utils.PreferenceUtils;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.obvinor.mimikkoui.launcher_core_service.LauncherCoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.defaulthome.AlertDialog;
import app.defaulthome.AppListServiceManager;
import app.defaulthome.MRouter;
import app.defaulthome.PreferenceFragment;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    private ActivityController<ObvinorLauncher> controller;

    @After
    public void closeLauncher() {
        // Its views leave the window, so the drawer's settings controller ends with the test.
        controller.pause().stop().destroy();
    }

    private ObvinorLauncher startLauncher() {
        // Installs one app before the launcher is built, so the launcher loads with at least that
        // package present.
        installApp("com.example.clock", "Clock");
        controller = Robolectric.buildActivity(ObvinorLauncher.class).setup();
        ObvinorLauncher launcher = controller.get();
        idle();
        // Drains the activities the start launched, so that open() later reads the settings intent
        // rather than one of these.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the start may open other screens
        }
        return launcher;
    }

    /** Opens a settings route the way the launcher's menu does and starts the screen it reaches. */
    private static LauncherSettingsActivity open(Activity from, String path) {
        // Navigating from the given activity records the intent on that activity's shadow. The
        // intent is read straight back and must target LauncherSettingsActivity.
        MRouter.getInstance().build(path).navigate(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LauncherSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so whatever the router put into it reaches the screen.
        LauncherSettingsActivity settings = Robolectric.buildActivity(LauncherSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Taps the settings row with this title. */
    private static void tapRow(LauncherSettingsActivity settings, int titleRes) {
        Fragment fragment = settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        RecyclerView list = ((PreferenceFragment) fragment).mRecyclerView;
        String title = settings.getString(titleRes);
        // Only rows the RecyclerView has attached are searched; a row outside them is not found,
        // and the method fails with AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView titleView = row.findViewById(R.id.title);
            // contentEquals compares the view's CharSequence with the plain title character by
            // character.
            if (titleView != null && title.contentEquals(titleView.getText())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickingAGridSizeMakesTheLaunchersPagesUseIt() {
        ObvinorLauncher launcher = startLauncher();
        Workspace workspace = launcher.eU();
        // The default grid gives the first page four columns before any setting changes.
        assertEquals(4, ((CellLayout) workspace.getChildAt(0)).getCountX());

        LauncherSettingsActivity settings = open(launcher, "/launcher_settings/desktop_setting");
        tapRow(settings, R.string.settings_title_grid_size);
        // Without a long screen the list is 3x4, 4x4, 4x5, 5x5: pick 5 x 5.
        assertEquals(4, latestDialog().getListView().getCount());
        // Position 3 is the fourth entry, 5 x 5, and the preference read below shows that its
        // stored id is that same position.
        latestDialog().getListView().performItemClick(null, 3, 3);
        idle();

        assertEquals(3, PreferenceUtils.getInt(settings, "settings_key_desktop_grid_size_id", -1));
        CellLayout page = (CellLayout) launcher.eU().getChildAt(0);
        assertEquals(5, page.getCountX());
        assertEquals(5, page.getCountY());
    }

    @Test
    public void theDockChoiceIsStoredAndTheHotseatShowsIt() {
        ObvinorLauncher launcher = startLauncher();
        LauncherSettingsActivity settings = open(launcher, "/launcher_settings/main");
        // A choice that was cancelled is not what a later OK stores.
        tapDock(settings, Docks.DARK);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tapRow(settings, R.string.settings_title_dock);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The drawable's source resource id, read from its shadow, tells which dock background the
        // hotseat got.
        assertNotEquals(Docks.DARK.getResId(),
                shadowOf(launcher.getHotSeat().getBackground()).getCreatedFromResId());

        tapDock(settings, Docks.DARK);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The preference keeps the dock's type, while the hotseat's background comes from the
        // dock's resource id.
        assertEquals(Docks.DARK.getType(), PreferenceUtils.getInt(settings, "settings_key_dock_bar", -1));
        assertEquals(Docks.DARK.getResId(),
                shadowOf(launcher.getHotSeat().getBackground()).getCreatedFromResId());
    }

    private void tapDock(LauncherSettingsActivity settings, Docks dock) {
        tapRow(settings, R.string.settings_title_dock);
        // The dialog's list gets no layout of its own here, so it is measured with unspecified
        // specs (0) and laid out in a 1000 x 1000 box to create its rows. The child at the enum's
        // ordinal is then tapped, which assumes the list shows Docks in declaration order.
        RecyclerView docks = latestDialog().findViewById(R.id.layout_recycler);
        docks.measure(0, 0);
        docks.layout(0, 0, 1000, 1000);
        docks.getChildAt(dock.ordinal()).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearingTheIconCacheCallsBackAndToasts() {
        ObvinorLauncher launcher = startLauncher();
        // The host hands bindService the core service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LauncherCoreService.class),
                Robolectric.setupService(LauncherCoreService.class).onBind(null));
        LauncherSettingsActivity settings = open(launcher, "/launcher_settings/main");
        tapRow(settings, R.string.settings_clear_icon_cache);
        // The confirmation is wide enough for its whole message and both buttons.
        TextView message = latestDialog().findViewById(R.id.alert_message);
        // Compares the single-line width of the whole message with the laid-out text width, so the
        // message must fit without wrapping.
        assertTrue(message.getPaint().measureText(message.getText().toString()) <= message.getLayout().getWidth());
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            View button = latestDialog().getButton(which);
            // Each button must lie inside its parent: its left edge not negative, its right edge
            // not past the parent's width.
            assertTrue(button.getLeft() >= 0 && button.getRight() <= ((View) button.getParent()).getWidth());
        }
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("缓存更新成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    /** Checks that each desktop row of launcher.db shows on its page; returns their count. */
    private static int desktopRowsShown(ObvinorLauncher launcher) {
        // Selects the rows whose container is -100. Each row's screen and cell are passed to
        // eU().q and k, and the result must pass the assert.
        try (Cursor c = launcher.getContentResolver().query(al.d.CONTENT_URI, null, "container=?", new String[]{"-100"}, null)) {
            while (c.moveToNext()) {
                CellLayout page = launcher.eU().q(c.getLong(c.getColumnIndexOrThrow("screen")));
                assertTrue(page.k(c.getInt(c.getColumnIndexOrThrow("cellX")), c.getInt(c.getColumnIndexOrThrow("cellY"))));
            }
            // The count lets a later call check that the same number of rows is still shown.
            return c.getCount();
        }
    }

    @Test
    public void pickingAnIconPackAppliesItWithTheLoadingDialogThenRestartsTheLauncher() throws Exception {
        ObvinorLauncher launcher = startLauncher();
        int desktopRows = desktopRowsShown(launcher);
        ComponentName pack = installApp("com.example.pack", "Pack");
        // The pack is found through an activity filter for the org.adw.launcher.THEMES action with
        // the DEFAULT category.
        IntentFilter filter = new IntentFilter("org.adw.launcher.THEMES");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pack, filter);
        Resources own = launcher.getResources();
        // Resources registered for the pack's package answer getIdentifier with one of this app's
        // xml files for "appfilter", and with 0, Android's not-found value, for any other name, so
        // the pack loads without icon entries.
        ShadowPackageManager.resources.put("com.example.pack", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // The pack's res/xml/appfilter.xml: an xml without icon entries.
                return "appfilter".equals(name) ? R.xml.upgrade_file_paths : 0;
            }
        });
        LauncherSettingsActivity settings = open(launcher, "/launcher_settings/main");
        // The launcher is paused, as it would be with the settings screen in front of it.
        controller.pause();
        tapRow(settings, R.string.settings_icon_pack);
        // Default, the installed pack, "get more".
        AlertDialog packs = latestDialog();
        assertEquals(3, packs.getListView().getCount());
        packs.getListView().performItemClick(null, 1, 1);
        assertTrue("loading dialog", ShadowDialog.getLatestDialog() != packs && ShadowDialog.getLatestDialog().isShowing());
        // Polls up to 250 times, 20 ms apart, idling the main looper each time, until the settings
        // screen finishes after applying the pack.
        for (int i = 0; i < 250 && !settings.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(settings.getString(R.string.icon_pack_change_finish), ShadowToast.getTextOfLatestToast());
        // The launcher is restarted through a HOME intent started from the settings screen.
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(settings.isFinishing());
        // The launcher resumes after the window transition, once the reloads have bound.
        idle();
        controller.resume();
        // Every desktop row counted before the pack change must still be shown after the reload.
        assertEquals(desktopRows, desktopRowsShown(launcher));
    }

    @Test
    public void drawerRowsChangeTheDrawersColumns() {
        ObvinorLauncher launcher = startLauncher();
        LauncherSettingsActivity settings = open(launcher, "/launcher_settings/drawer");
        tapRow(settings, R.string.drawer_list_change_row_per_page);
        // 3, 4, 5: the drawer's 4 is checked; pick 5.
        assertEquals(1, latestDialog().getListView().getCheckedItemPosition());
        latestDialog().getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // The drawer (its settings controller) holds 5 columns now.
        assertEquals("5", AppListServiceManager.getInstance().getIconsPerRow());
        // AppListServiceManager's setting outlives the test, so it is put back to 4 and the looper
        // is idled to apply it.
        AppListServiceManager.getInstance().setIconsPerRow(4);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
