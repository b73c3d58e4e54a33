package com.obvinor.mimikkoui.launcher3.customization;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.Workspace;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What tests and the start command do as the host: install apps in Robolectric's package manager,
 * let the launcher model's worker finish, and read the icons the launcher shows.
 */
public final class LauncherHost {

    private LauncherHost() {
    }

    /** Installs an app with one launchable activity, labelled, which also handles the given intents. */
    public static ComponentName installApp(String packageName, String label, IntentFilter... handles) {
        // The app is registered both as a package and as an activity, each with the label, so
        // whichever one the launcher reads shows it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName cn = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        // The MAIN plus LAUNCHER filter is what lets the launcher find the activity as an app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        for (IntentFilter handle : handles) {
            // DEFAULT is needed for implicit startActivity resolution to match. Note that this
            // changes the caller's filter object.
            handle.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(cn, handle);
        }
        return cn;
    }

    /** Waits for the model's worker thread, then runs what it posted to the main thread. */
    public static void idle() {
        // Three round trips, because work on the worker can post to the main thread, which can in
        // turn post back to the worker. Each round drains one such hop.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The marker runs only after everything queued before it on that looper.
            new Handler(LauncherModel.gH()).post(done::countDown);
            try {
                // The timeout turns a stuck worker into a test failure instead of a hang.
                if (!done.await(10, TimeUnit.SECONDS)) {
                    throw new AssertionError("launcher model worker did not finish");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The icons of a page (a CellLayout of the workspace or the hotseat). */
    public static List<BubbleTextView> icons(CellLayout page) {
        List<BubbleTextView> icons = new ArrayList<>();
        // Only children of the shortcuts-and-widgets container count, and only BubbleTextViews
        // among them are kept.
        ViewGroup items = page.getShortcutsAndWidgets();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof BubbleTextView) {
                icons.add((BubbleTextView) child);
            }
        }
        return icons;
    }

    /** The desktop icon with this label, or null. */
    public static BubbleTextView findIcon(Workspace workspace, String label) {
        for (int p = 0; p < workspace.getChildCount(); p++) {
            for (BubbleTextView icon : icons((CellLayout) workspace.getChildAt(p))) {
                // Searches pages in workspace order and returns the first match, so a duplicated
                // label yields the earlier icon.
                if (label.contentEquals(icon.getText())) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** Adds the labels of the icons shown under v, in view order. */
    public static void collectLabels(View v, List<String> out) {
        // A BubbleTextView that is not shown is skipped. Hidden groups are still walked, but their
        // children fail isShown too.
        if (v instanceof BubbleTextView && v.isShown()) {
            out.add(((BubbleTextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLabels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
