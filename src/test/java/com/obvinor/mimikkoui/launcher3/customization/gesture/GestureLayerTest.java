/*
 * Tests the gesture layer wrapped around the launcher's content: vertical flings open and close
 * the quick menu, a tap on a slot starts its app, a slot's entry can be exchanged through a pool
 * picker with the choice saved in the main preferences, and a left drawer found through a
 * META-INF/services entry closes on back. Input goes to the window's decor view as synthetic
 * MotionEvents, and each helper then advances the main looper one second. quickMenu finds the
 * QuickMenuContainer among the children of the GestureDrawerLayout that is the first child of
 * android.R.id.content.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.obvinor.mimikkoui.launcher3.customization.gesture.core.GestureDrawerLayout;
import com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu.QuickMenuAdapter;
import com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu.QuickMenuContainer;
import com.obvinor.mimikkoui.note.ui.list.NoteListActivity;

import android.content.ComponentName;
import android.content.Context;
import android.view.Gravity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.obvinor.mimikkoui.launcher3.customization.LauncherHost;

import app.defaulthome.SharedPrefsUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obvinor.mimikkoui.launcher_info_assistent.providers.ILeftDrawerService;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.LeftDrawerPanel;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureLayerTest {

    private static ObvinorLauncher start() {
        // Builds the launcher, runs LauncherHost.idle and empties the queue of activities started
        // while it came up.
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drained
        }
        return launcher;
    }

    /** A quick vertical fling through the window, by dy pixels. */
    public static void fling(ObvinorLauncher launcher, float dy) {
        View root = launcher.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves 10 ms apart, each covering a quarter of dy; -400 moves 100 px per step upward
        // from the centre, and the release comes 50 ms after the press.
        for (int i = 1; i <= 4; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger moved from one point to another on the window, slowly enough not to fling. */
    private static void drag(ObvinorLauncher launcher, float x0, float y0, float x1, float y1) {
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 100 ms apart and a release at 1100 ms, so even a drag of a few hundred pixels
        // stays slow.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap on the middle of a view, through the window. */
    private static void tap(ObvinorLauncher launcher, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates; the release follows the press by 50 ms.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The slot views of the open quick menu, top to bottom. */
    private static View slot(QuickMenuContainer menu, int position) {
        RecyclerView list = menu.getQuickMenuRecyclerView();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the slot must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static QuickMenuContainer quickMenu(ObvinorLauncher launcher) {
        ViewGroup layer = launcher.getWindow().getDecorView().findViewById(android.R.id.content);
        // Assumes the first child of the content view is a GestureDrawerLayout; the cast fails
        // otherwise.
        GestureDrawerLayout drawer = (GestureDrawerLayout) layer.getChildAt(0);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (drawer.getChildAt(i) instanceof QuickMenuContainer) {
                return (QuickMenuContainer) drawer.getChildAt(i);
            }
        }
        throw new AssertionError("no quick menu");
    }

    @Test
    public void aFlingUpOpensTheQuickMenuAndBackClosesIt() {
        ObvinorLauncher launcher = start();
        QuickMenuContainer menu = quickMenu(launcher);
        // The menu starts hidden, an upward fling shows it, and back hides it again.
        assertEquals(View.GONE, menu.getVisibility());

        fling(launcher, -400);
        assertEquals(View.VISIBLE, menu.getVisibility());

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void aFlingDownOpensTheMenuAndTheReverseFlingATapOrHomeCloseIt() {
        ActivityController<ObvinorLauncher> controller = Robolectric.buildActivity(ObvinorLauncher.class).setup().windowFocusChanged(true);
        idle();
        ObvinorLauncher launcher = controller.get();
        QuickMenuContainer menu = quickMenu(launcher);

        // A downward fling also opens the menu, and the opposite fling closes it.
        fling(launcher, 400);
        assertEquals(View.VISIBLE, menu.getVisibility());
        fling(launcher, -400);
        assertEquals(View.GONE, menu.getVisibility());

        fling(launcher, -400);
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A tap 5 px from the right edge, at y 200, lands beside the slots and closes the menu.
        float x = root.getWidth() - 5;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("a tap beside the slots", View.GONE, menu.getVisibility());

        fling(launcher, -400);
        // A new home intent between pause and resume closes the open menu.
        controller.pause().newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("home", View.GONE, menu.getVisibility());
    }

    @Test
    public void aTapOnASlotStartsItsApp() {
        // Installed before the launcher starts, so slot 3 is expected to show this app.
        ComponentName qq = LauncherHost.installApp("com.tencent.mobileqq", "QQ");
        ObvinorLauncher launcher = start();
        QuickMenuContainer menu = quickMenu(launcher);
        fling(launcher, -400);

        View slot = slot(menu, 3);
        assertEquals("QQ", label(slot));
        // The tap goes to the slot's surface, and the started component must be the installed one.
        tap(launcher, slot.findViewById(R.id.surface));

        assertEquals(qq, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** Swipes a slot open, taps its exchange button and moves the pool picker by one row. */
    private static void exchange(ObvinorLauncher launcher, QuickMenuContainer menu, int position) {
        View slot = slot(menu, position);
        View surface = slot.findViewById(R.id.surface);
        int[] at = new int[2];
        surface.getLocationInWindow(at);
        float y = at[1] + surface.getHeight() / 2f;
        // Starts 2 px inside the surface's right edge and ends one surface width left of its left
        // edge, a slow leftward swipe that uncovers the exchange button.
        drag(launcher, at[0] + surface.getWidth() - 2, y, at[0] - surface.getWidth(), y);
        View exchange = slot.findViewById(R.id.exchange);
        assertEquals(View.VISIBLE, exchange.getVisibility());
        tap(launcher, exchange);
        // Tapping exchange puts the menu into editing, and the pool is then dragged 80 px upward.
        assertTrue(menu.isEditing());
        RecyclerView pool = menu.getQuickMenuPoolView();
        float x = pool.getWidth() / 2f;
        drag(launcher, x, pool.getHeight() / 2f, x, pool.getHeight() / 2f - 80);
    }

    private static String label(View slot) {
        return ((TextView) slot.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void aSlotExchangedThroughThePoolStaysAfterARestart() {
        ObvinorLauncher launcher = start();
        QuickMenuContainer menu = quickMenu(launcher);
        fling(launcher, -400);
        assertEquals("Assistant", label(slot(menu, 0)));

        exchange(launcher, menu, 0);
        // Slot 0 must now hold something other than "Assistant".
        String chosen = label(slot(menu, 0));
        assertTrue(chosen, !chosen.equals("Assistant"));
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back closes the pool view.
        assertEquals("back closes the pool", View.GONE, menu.getQuickMenuPoolView().getVisibility());

        // A new launcher reads the saved menu: slot 0 keeps the chosen entry and slot 3 is
        // unchanged.
        ObvinorLauncher restarted = start();
        QuickMenuContainer again = quickMenu(restarted);
        fling(restarted, -400);
        assertEquals(chosen, label(slot(again, 0)));
        assertEquals("QQ", label(slot(again, 3)));
    }

    @Test
    public void theNotesEntryOfThePoolOpensTheNoteList() {
        ObvinorLauncher launcher = start();
        QuickMenuContainer menu = quickMenu(launcher);
        fling(launcher, -400);

        // The pool holds desktop settings, hide apps and Notes: the picker moves on one row more.
        exchange(launcher, menu, 0);
        RecyclerView pool = menu.getQuickMenuPoolView();
        float x = pool.getWidth() / 2f;
        // The picker moves one more row, after which slot 0 must read "Notes".
        drag(launcher, x, pool.getHeight() / 2f, x, pool.getHeight() / 2f - 80);
        assertEquals("Notes", label(slot(menu, 0)));
        launcher.onBackPressed();
        View slot = slot(menu, 0);
        // Sixty 16 ms steps cover just under a second.
        for (int frame = 0; frame < 60; frame++) {
            // The host's frames: the swiped slot slides shut while it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            slot.computeScroll();
        }

        // A tap on the Notes slot starts NoteListActivity.
        tap(launcher, slot.findViewById(R.id.surface));
        assertEquals(NoteListActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptySlotIsFilledFromThePool() {
        // Saves a menu of only two entries, so slot 2 starts with an empty label.
        SharedPrefsUtils.getMainPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("key_quick_menu", "qq,weixin").commit();
        ObvinorLauncher launcher = start();
        QuickMenuContainer menu = quickMenu(launcher);
        fling(launcher, -400);
        assertEquals("", label(slot(menu, 2)));

        exchange(launcher, menu, 2);

        String saved = SharedPrefsUtils.getMainPrefs(launcher).getString("key_quick_menu", null);
        // Filling the slot appends a third id of lowercase letters and underscores to the saved
        // list, and the slot's label is no longer empty.
        assertTrue(saved, saved.matches("qq,weixin,[a-z_]+"));
        assertTrue(label(slot(menu, 2)).length() > 0);
    }

    /** A left drawer plugin as the host would install one: a plain panel that may not dismiss itself. */
    public static class HostDrawerService implements ILeftDrawerService {
        @Override
        public LeftDrawerPanel createDrawer(Context context, ViewGroup parent) {
            final View view = new View(context);
            return new LeftDrawerPanel() {
                public View getView() { return view; }
                public boolean canDismiss() { return false; }
                public void hide() { }
                public void onHide() { }
                public void onResume() { }
                public void setScale(float scale) { }
            };
        }
    }

    @Test
    public void backClosesTheLeftDrawerOfAnInstalledDrawerService() throws Exception {
        // Writes a services file naming HostDrawerService into a temporary directory and puts that
        // directory on the context class loader.
        File dir = Files.createTempDirectory("drawer").toFile();
        File services = new File(dir, "META-INF/services/" + ILeftDrawerService.class.getName());
        services.getParentFile().mkdirs();
        Files.write(services.toPath(), HostDrawerService.class.getName().getBytes());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{dir.toURI().toURL()}, loader));
        ObvinorLauncher launcher;
        try {
            launcher = start();
        } finally {
            // The old loader comes back even if start throws, so only this launcher's start sees
            // the extra entry.
            Thread.currentThread().setContextClassLoader(loader);
        }
        GestureDrawerLayout layer = (GestureDrawerLayout) quickMenu(launcher).getParent();
        // Opens the left drawer without animation, and after one second it must report open.
        layer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(layer.isDrawerOpen(Gravity.START));

        launcher.onBackPressed();
        // Sixty 16 ms steps with computeScroll drive the closing slide until the drawer reports
        // closed.
        for (int frame = 0; frame < 60; frame++) {
            // The host's frames: the drawer slides while it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layer.computeScroll();
        }
        assertTrue(!layer.isDrawerOpen(Gravity.START));
    }
}
