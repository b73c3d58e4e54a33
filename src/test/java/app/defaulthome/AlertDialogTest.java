/*
 * Drives the app's own AlertDialog builder under Robolectric. One test shows a dialog with a
 * title, a message and two buttons, then clicks the positive button. The other builds a
 * single-choice list and clicks one of its rows. Both read views by the dialog layout's ids, and
 * their listeners record the which argument they receive.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    @Test
    public void showsTitleMessageAndButtonsAndRunsTheClickedButtonsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Remove page")
                .setMessage("The page and its icons go away.")
                .setPositiveButton("Remove", (d, which) -> clicks.add(which))
                .setNegativeButton("Cancel", null)
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("Remove page", text(dialog, R.id.alert_title));
        assertEquals("The page and its icons go away.", text(dialog, R.id.alert_message));
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Remove", positive.getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // No neutral button was set, so that button's view is hidden as GONE rather than shown
        // empty.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // Clicking a button passes BUTTON_POSITIVE as which to its listener and then dismisses the
        // dialog, as the next two assertions require.
        positive.performClick();

        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceChecksTheCurrentRowAndReportsAPickWithoutClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picks = new ArrayList<>();

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Rows")
                .setSingleChoiceItems(Arrays.asList("4", "5", "6"), 1, (d, which) -> picks.add(which))
                .show();
        ListView list = dialog.getListView();
        // Runs pending main-looper work so the list has its rows and its checked position before
        // they are read.
        ShadowLooper.idleMainLooper();

        assertEquals(3, list.getCount());
        assertEquals(1, list.getCheckedItemPosition());
        // Clicks row 2, with position and id both 2. The listener receives only 2, so the initial
        // check of row 1 reported nothing.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        assertEquals(Arrays.asList(2), picks);
        // Picking a single-choice row leaves the dialog showing, unlike a button click.
        assertTrue(dialog.isShowing());
    }

    /**
     * Reads the text of the TextView with this id inside the dialog's own view tree.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
