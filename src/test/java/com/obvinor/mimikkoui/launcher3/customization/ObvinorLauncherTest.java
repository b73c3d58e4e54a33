/*
 * Robolectric tests that install fake apps through LauncherHost, start ObvinorLauncher as an
 * activity and then check what the desktop and hotseat show and what taps, drags, back presses and
 * flings do. Each test gets its launcher from start() or an ActivityController, then calls idle()
 * so the model's worker and the main looper finish before any view is read. start() empties the
 * started-activity queue, so getNextStartedActivity later returns only intents caused by the
 * test's own taps. The restart test needs its first activity destroyed before the second is built,
 * so the second must rebuild the desktop from what was stored.
 */
package com.obvinor.mimikkoui.launcher3.customization;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.collectLabels;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.findIcon;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.icons;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Workspace;
import com.android.launcher3.Launcher;
import com.android.launcher3.bb;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObvinorLauncherTest {

    /**
     * setup() takes the activity through its lifecycle up to resumed, but the model fills the
     * workspace from its worker thread. So idle() must follow, or findIcon could see empty pages.
     */
    private static ObvinorLauncher start() {
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        idle();
        // The start path may open other screens (notification access); only taps count below.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drained
        }
        return launcher;
    }

    @Test
    public void installedAppsAppearAsIconsAndATapStartsTheApp() {
        installApp("com.example.clock", "Clock");
        ComponentName camera = installApp("com.example.camera", "Camera",
                new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        installApp("com.example.notes", "Notes");

        ObvinorLauncher launcher = start();
        Workspace workspace = launcher.eU();

        assertNotNull(findIcon(workspace, "Clock"));
        assertNotNull(findIcon(workspace, "Notes"));
        assertNull("the camera goes to the hotseat", findIcon(workspace, "Camera"));
        List<BubbleTextView> hotseat = icons(launcher.getHotSeat().getLayout());
        // Sorts by column so the label string follows left-to-right order, whatever order the
        // views were added in. Subtracting cellX values is enough here because column indexes are
        // small.
        hotseat.sort((a, b) -> ((CellLayout.LayoutParams) a.getLayoutParams()).cellX
                - ((CellLayout.LayoutParams) b.getLayoutParams()).cellX);
        // Exactly two hotseat icons are expected: Camera, the only app given an extra intent
        // filter, in the lower column, and then an icon labelled Apps that is not an installed
        // app.
        assertEquals("[Camera, Apps]", labels(hotseat));

        // After the sort, index 0 is the leftmost icon, Camera, so the started intent must name
        // the camera's activity.
        hotseat.get(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(camera, started.getComponent());
    }

    /**
     * Joins the labels with List.toString, so two icons give a string such as "[Camera, Apps]"
     * that one assertEquals can compare.
     */
    private static String labels(List<BubbleTextView> icons) {
        List<String> labels = new ArrayList<>();
        for (BubbleTextView icon : icons) {
            labels.add(icon.getText().toString());
        }
        return labels.toString();
    }

    @Test
    public void aFullPageSendsTheNextAppToANewPage() {
        // The grid holds 4 x 5 icons.
        for (int i = 0; i < 21; i++) {
            // The %02d padding keeps the labels sortable and distinct: "App 00" to "App 20", 21
            // apps in all, one more than the 20 cells of a page.
            installApp(String.format("com.example.app%02d", i), String.format("App %02d", i));
        }
        Workspace workspace = start().eU();

        int desktopPages = 0;
        int onFirst = -1;
        for (int p = 0; p < workspace.getChildCount(); p++) {
            // Only children for which an(p) is non-negative are counted as desktop pages, and
            // onFirst keeps the icon count of the first such child only.
            long id = workspace.an(p);
            if (id >= 0) {
                desktopPages++;
                if (onFirst < 0) {
                    onFirst = icons((CellLayout) workspace.getChildAt(p)).size();
                }
            }
        }
        // 20 icons fill the first page, so the 21st app forces exactly one more page.
        assertEquals(2, desktopPages);
        assertEquals(20, onFirst);
    }

    @Test
    public void anIconDraggedToAnotherCellIsThereAgainAfterARestartAndUninstalledAppsAreGone() {
        installApp("com.example.clock", "Clock");
        installApp("com.example.camera", "Camera");
        // An ActivityController is kept, not start(), so the first instance can be paused, stopped
        // and destroyed before the restart.
        ActivityController<ObvinorLauncher> first = Robolectric.buildActivity(ObvinorLauncher.class).setup();
        idle();
        ObvinorLauncher launcher = first.get();
        BubbleTextView clockIcon = findIcon(launcher.eU(), "Clock");
        launcher.onLongClick(clockIcon);
        CellLayout page = (CellLayout) clockIcon.getParent().getParent();
        int[] at = new int[2];
        launcher.eR().b(page.getShortcutsAndWidgets(), at);
        // 2.5 cell widths from the origin is the middle of column 2. With a page 400 wide and 4
        // columns, each cell is 100 and x lands at 250, inside 200 to 300. y uses 3.5 cell heights
        // to hit row 3, and these are the values asserted below.
        int x = at[0] + (int) (2.5f * page.getWidth() / page.getCountX());
        int y = at[1] + (int) (3.5f * page.getShortcutsAndWidgets().getHeight() / page.getCountY());
        long t = SystemClock.uptimeMillis();
        // No ACTION_DOWN is sent. The long click above begins the gesture, and only the move and
        // the release follow.
        launcher.eR().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.eR().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // After the drop the desktop is back to normal: full-size pages and the hotseat shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Workspace.State.NORMAL, launcher.eU().getState());
        assertEquals(1f, launcher.eU().getScaleX(), 0f);
        assertTrue(launcher.getHotSeat().isShown());
        bb clock = (bb) findIcon(launcher.eU(), "Clock").getTag();
        assertEquals(2, clock.li);
        assertEquals(3, clock.lj);
        first.pause().stop().destroy();

        // The camera package is deleted between the two launches, so the reload must drop its icon
        // while keeping Clock.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.camera");
        Workspace workspace = start().eU();

        bb restored = (bb) findIcon(workspace, "Clock").getTag();
        // The restored item keeps the id and lb from before the restart as well as the values 2
        // and 3 set by the drop.
        assertEquals(clock.id, restored.id);
        assertEquals(clock.lb, restored.lb);
        assertEquals(2, restored.li);
        assertEquals(3, restored.lj);
        assertNull(findIcon(workspace, "Camera"));
    }

    @Test
    public void aTapOnAnAppThatCannotStartShowsAToast() {
        installApp("com.example.clock", "Clock");
        ObvinorLauncher launcher = start();
        PackageManager pm = launcher.getPackageManager();
        // The package is removed after the launcher has shown its icon, so the icon exists but its
        // activity no longer resolves.
        shadowOf(pm).removePackage("com.example.clock");
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that no activity handles, so the tap hits the failing path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        findIcon(launcher.eU(), "Clock").performClick();

        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(launcher.getString(com.android.launcher3.R.string.activity_not_found)));
    }

    @Test
    public void theAppsButtonOpensTheListOfAllAppsAndBackClosesIt() {
        installApp("com.example.notes", "Notes");
        installApp("com.example.camera", "Camera");
        ObvinorLauncher launcher = start();
        View appsView = launcher.findViewById(com.android.launcher3.R.id.obvinor_apps_view);

        // Here no app has an extra filter, so both apps go to the desktop and the first hotseat
        // child is expected to be the Apps icon.
        icons(launcher.getHotSeat().getLayout()).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Launcher.State.APPS, launcher.getLauncherState());
        List<String> labels = new ArrayList<>();
        collectLabels(appsView, labels);
        // The order is alphabetical, not install order, since Notes was installed first.
        assertEquals("[Camera, Notes]", labels.toString());

        launcher.onBackPressed();
        assertEquals(Launcher.State.WORKSPACE, launcher.getLauncherState());
        // Back must both return the state and hide the view completely (GONE, not only INVISIBLE).
        assertEquals(View.GONE, appsView.getVisibility());
    }

    @Test
    public void aFlingTurnsThePage() {
        for (int i = 0; i < 21; i++) {
            installApp(String.format("com.example.app%02d", i), String.format("App %02d", i));
        }
        ObvinorLauncher launcher = start();
        Workspace workspace = launcher.eU();
        // The starting page is read rather than assumed to be 0, so the check is relative to it.
        int first = workspace.getCurrentPage();
        long t = SystemClock.uptimeMillis();
        float y = workspace.getHeight() / 2f;
        // The fling runs leftward: five moves of 40 px, 10 ms apart, take x from 300 to 100, and
        // the release at 60 makes 240 px in 60 ms, about 4000 px per second.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 5; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 40 * i, y, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 60, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first + 1, workspace.getCurrentPage());
        // Pages are one workspace width apart, so after the page has settled the scroll must equal
        // width times the new page index.
        assertEquals(workspace.getWidth() * (first + 1), workspace.getScrollX());
    }
}
