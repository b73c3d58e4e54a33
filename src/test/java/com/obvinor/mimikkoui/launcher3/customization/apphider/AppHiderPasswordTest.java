/*
 * Exercises the hide-apps lock screen from the launcher menu: setting and confirming a pattern or
 * PIN, unlocking, refusing wrong input, switching the lock type and resetting the password. The
 * same UltimatePatternView serves as a 3 by 3 grid and as a number pad, and the helpers turn cell
 * numbers into touch events at the centres it reports, so tests only name cells or keys. Progress
 * is read from the status text, which is compared with literal English strings. findText is also
 * used by AppHiderListTest.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.R;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.uchia.patternview.UltimatePatternView;
import com.uchia.patternview.rules.enums.DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppHiderPasswordTest {

    /** Opens the password screen from the launcher menu's hide-apps entry, as a user does. */
    static AppHiderPasswordActivity openFromLauncherMenu() {
        // Starts a launcher, runs LauncherHost.idle and empties the queue of activities started
        // while it came up.
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the start path's own screens
        }
        // Opens the menu, runs the looper, clicks the "Hide apps" text and checks that the started
        // intent targets AppHiderPasswordActivity.
        launcher.showLauncherMenu(false);
        shadowOf(Looper.getMainLooper()).idle();
        findText(launcher.findViewById(R.id.bottom_page), "Hide apps").performClick();
        Intent route = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppHiderPasswordActivity.class.getName(), route.getComponent().getClassName());
        // The activity is built with the same intent the launcher sent, so it gets that intent's
        // extras.
        return Robolectric.buildActivity(AppHiderPasswordActivity.class, route).setup().get();
    }

    static View findText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly, or null if none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, Class<?> type) {
        // The same depth-first search by type; the starting view itself can match.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws a gesture over the cells numbered 1-9 (row * 3 + column + 1). */
    static void draw(UltimatePatternView view, int... cells) {
        // Presses on the first cell, moves through the rest and releases on the last, all at the
        // same timestamp t; with one cell it is just down then up.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, t, action, cells[i]);
        }
        touch(view, t, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    /** Taps keys of the number pad: digits, or -1 for the delete key. */
    static void tap(UltimatePatternView view, int... keys) {
        long t = SystemClock.uptimeMillis();
        for (int key : keys) {
            // Keys map to cells of a 4-row pad: 1 to 9 keep their cells, 0 goes to cell 11 (row 3,
            // column 1) and -1 to cell 12 (row 3, column 2), the delete key.
            int cell = key == -1 ? 12 : key == 0 ? 11 : key;
            touch(view, t, MotionEvent.ACTION_DOWN, cell);
            touch(view, t, MotionEvent.ACTION_UP, cell);
        }
    }

    private static void touch(UltimatePatternView view, long t, int action, int cell) {
        // Cells count from 1, so cell 6 gives column (6 - 1) % 3 = 2 and row (6 - 1) / 3 = 1.
        float x = view.getCenterXForColumn((cell - 1) % 3);
        float y = view.getCenterYForRow((cell - 1) / 3);
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // The event is recycled once it has been dispatched.
        e.recycle();
    }

    private static String status(AppHiderPasswordActivity a) {
        return ((TextView) a.findViewById(R.id.status_text)).getText().toString();
    }

    private static Intent nextStarted(AppHiderPasswordActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aPatternIsSetConfirmedAndUnlocksTheListAndAWrongOneIsRefused() {
        AppHiderPasswordActivity a = openFromLauncherMenu();
        UltimatePatternView pattern = a.findViewById(R.id.pattern_view);
        assertEquals("Set a password", status(a));

        // The first pattern asks for a confirmation, and the matching second one saves it and
        // moves to unlock mode.
        draw(pattern, 1, 2, 3, 6);
        assertEquals("Enter the password again to confirm it", status(a));
        draw(pattern, 1, 2, 3, 6);
        assertEquals("Draw your pattern", status(a));

        // A pattern that does not match is shown in Wrong mode and starts nothing.
        draw(pattern, 1, 4, 7);
        assertEquals(DisplayMode.Wrong, pattern.getDisplayMode());
        assertNull(nextStarted(a));

        draw(pattern, 1, 2, 3, 6);
        Intent list = nextStarted(a);
        assertEquals(AppHiderActivity.class.getName(), list.getComponent().getClassName());
        // The activity is only finishing after the main looper has run for 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(a.isFinishing());

        // Opened again later: it asks for the pattern.
        AppHiderPasswordActivity again = Robolectric.buildActivity(AppHiderPasswordActivity.class).setup().get();
        assertEquals("Draw your pattern", status(again));
    }

    @Test
    public void aPinIsSetAndUnlocksAndAWrongOneIsRefused() {
        AppHiderPasswordActivity a = openFromLauncherMenu();
        UltimatePatternView pad = a.findViewById(R.id.pattern_view);
        // The button switches to PIN mode; it then offers to go back to a pattern, and the PIN
        // dots show.
        a.findViewById(R.id.button).performClick();
        assertEquals("Use a pattern", ((TextView) a.findViewById(R.id.button)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.dot_container).getVisibility());

        // Sets the PIN 2 0 2 6 twice, once to enter it and once to confirm it.
        tap(pad, 2, 0, 2, 6);
        assertEquals("Enter the password again to confirm it", status(a));
        tap(pad, 2, 0, 2, 6);
        assertEquals("Enter your PIN", status(a));

        tap(pad, 1, 1, 1, 1);
        // After the wrong PIN, two seconds pass; nothing is started and the prompt is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted(a));
        assertEquals("Enter your PIN", status(a));

        // A wrong key taken back with the delete key.
        tap(pad, 2, 0, 9, -1, 2, 6);
        assertEquals(AppHiderActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // A fresh instance comes up in PIN mode, so the lock type is saved along with the PIN.
        AppHiderPasswordActivity again = Robolectric.buildActivity(AppHiderPasswordActivity.class).setup().get();
        assertEquals("the saved type comes back", "Enter your PIN", status(again));
    }

    @Test
    public void switchingTheTypeOrResettingNeedsTheOldPassword() {
        AppHiderPasswordActivity a = openFromLauncherMenu();
        UltimatePatternView pattern = a.findViewById(R.id.pattern_view);
        // Sets the pattern 1-5-9 and confirms it.
        draw(pattern, 1, 5, 9);
        draw(pattern, 1, 5, 9);

        // Switching the type first asks for the current pattern.
        a.findViewById(R.id.button).performClick();
        assertEquals("Draw your current pattern", status(a));
        // A wrong pattern cancels the switch: Wrong mode, the unlock prompt, and the dots stay
        // hidden.
        draw(pattern, 3, 5, 7);
        assertEquals(DisplayMode.Wrong, pattern.getDisplayMode());
        assertEquals("Draw your pattern", status(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.dot_container).getVisibility());

        // The right pattern starts PIN setup, and the PIN 4 3 2 1 is then set and confirmed.
        a.findViewById(R.id.button).performClick();
        draw(pattern, 1, 5, 9);
        assertEquals("Set a password", status(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dot_container).getVisibility());
        tap(pattern, 4, 3, 2, 1);
        tap(pattern, 4, 3, 2, 1);
        assertEquals("Enter your PIN", status(a));

        // Resetting asks for the current PIN; a wrong one keeps the prompt and the right one
        // returns to "Set a password".
        a.findViewById(R.id.change_pwd).performClick();
        assertEquals("Enter your current password to reset it", status(a));
        tap(pattern, 1, 2, 3, 4);
        assertEquals("Enter your current password to reset it", status(a));
        tap(pattern, 4, 3, 2, 1);
        assertEquals("Set a password", status(a));
        // Resetting keeps the activity open.
        assertFalse(a.isFinishing());
    }
}
