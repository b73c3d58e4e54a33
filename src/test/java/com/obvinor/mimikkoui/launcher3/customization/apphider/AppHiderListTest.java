/*
 * Checks that a hidden app survives a launcher restart: the first launcher marks Camera hidden and
 * saves it, the launcher is destroyed and started again, and the drawer must show Clock but not
 * Camera. AppHiderActivity then must list Camera as its only row, start it on a tap, and unhide it
 * through the swipe menu's Delete, after which the drawer shows Camera again. Labels are gathered
 * by walking the view tree and wrapping each TextView's text in brackets, so a check such as
 * contains("[Camera]") matches a whole label only.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.icons;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.ad;
import com.android.launcher3.e;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppHiderListTest {

    /**
     * Builds the activity through setup, runs LauncherHost.idle and empties the queue of started
     * activities, so later checks see only what the test starts.
     */
    private static ActivityController<ObvinorLauncher> start() {
        ActivityController<ObvinorLauncher> controller = Robolectric.buildActivity(ObvinorLauncher.class).setup();
        idle();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // the start path's own screens
        }
        return controller;
    }

    /** The labels the all-apps drawer shows, after opening it with the hotseat's "Apps" button. */
    private static String drawerLabels(ObvinorLauncher launcher) {
        // Opens the drawer with the first hotseat icon and advances the main looper by one second
        // before reading it.
        icons(launcher.getHotSeat().getLayout()).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder labels = new StringBuilder();
        collectLabels(launcher.findViewById(R.id.obvinor_all_apps_recyclerview), labels);
        return labels.toString();
    }

    /**
     * Walks the tree depth-first and appends every TextView's text as "[text]", in view order.
     */
    private static void collectLabels(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aHiddenAppStaysHiddenAfterARestartIsListedAndUnhidingReturnsItToTheDrawer() {
        installApp("com.example.clock", "Clock");
        ComponentName camera = installApp("com.example.camera", "Camera");
        ActivityController<ObvinorLauncher> first = start();
        // What hiding from the drawer saves: the app flagged hidden, written by the hider model.
        e cameraInfo = null;
        // Takes the entry of gB whose component matches Camera; if none matches, cameraInfo stays
        // null and setHidden throws.
        for (e app : first.get().getCustomModel().gB) {
            if (app.componentName.equals(camera)) {
                cameraInfo = app;
            }
        }
        cameraInfo.setHidden(true);
        ad.Q(first.get()).fZ().saveHiddenApps(Collections.singletonList(cameraInfo));
        idle();
        // The first launcher is destroyed before the second is built, so only one instance is live
        // for the rest of the test.
        first.pause().stop().destroy();

        ObvinorLauncher launcher = start().get();
        String drawer = drawerLabels(launcher);
        assertTrue(drawer, drawer.contains("[Clock]") && !drawer.contains("[Camera]"));

        AppHiderActivity list = Robolectric.buildActivity(AppHiderActivity.class).setup().get();
        SwipeMenuRecyclerView rows = list.findViewById(R.id.list);
        // Runs pending main-looper tasks before the adapter's count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // findViewById returns the first app_name, which belongs to the only row.
        assertEquals("Camera", ((TextView) rows.findViewById(R.id.app_name)).getText().toString());

        // A tap starts the app.
        ((View) rows.findViewById(R.id.app_name).getParent()).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(camera, started.getComponent());

        // Swiping shows delete, which unhides the app.
        rows.smoothOpenRightMenu(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A frame drawn after the slide lets the row's scroller reach its end.
        rows.draw(new Canvas(Bitmap.createBitmap(rows.getWidth(), rows.getHeight(), Bitmap.Config.ARGB_8888)));
        // Reuses the text search from AppHiderPasswordTest; the click goes to the parent of the
        // "Delete" text.
        View delete = AppHiderPasswordTest.findText(rows, "Delete");
        ((View) delete.getParent()).performClick();
        idle();
        // Deleting the row empties the list and brings Camera back into the drawer.
        assertEquals(0, rows.getAdapter().getItemCount());
        String after = drawerLabels(launcher);
        assertTrue(after, after.contains("[Camera]"));
    }
}
