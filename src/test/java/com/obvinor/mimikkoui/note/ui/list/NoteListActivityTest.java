/*
 * Robolectric tests that drive the note list through its fragment's own click, long-click and menu
 * handlers, and through the dialogs these open. setUp builds a fresh NoteListActivity before every
 * test. Most helpers then idle the main looper for 500 ms, so animations and delayed work finish
 * before titles() reads the adapter. The flows covered are folders (create, rename, move, search,
 * delete), the add button, choosing letter paper, recreating the activity, and password locks. A
 * 4-digit password is typed on the InputPswdView pad.
 */
package com.obvinor.mimikkoui.note.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import com.obvinor.mimikkoui.note.adapter.NoteListAdapter;
import com.obvinor.mimikkoui.note.ui.pswd.InputPswdView;

import app.defaulthome.AlertDialog;
import app.defaulthome.NoteModel;
import app.defaulthome.R;
import app.defaulthome.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private NoteListActivity activity;
    private NoteListFragment fragment;

    @Before
    public void setUp() {
        SpHelper.setInitialVersion(context);
        start();
    }

    private void start() {
        activity = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        // The list fragment sits in android.R.id.content, so it is found by that container id.
        fragment = (NoteListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private NoteListAdapter adapter() {
        return (NoteListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (NoteModel model : adapter().getData()) {
            titles.add(model.title);
        }
        return titles;
    }

    private String title() {
        // String.valueOf turns a missing toolbar title into "null" rather than throwing.
        return String.valueOf(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private void later() {
        // Advances the main looper's clock by 500 ms, running the delayed work that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void tap(String title) {
        later();
        // The position is the title's index in the adapter's data, and no view is passed. An
        // unknown title gives -1.
        fragment.onItemClick(adapter(), null, titles().indexOf(title));
        later();
    }

    private AlertDialog longPress(String title) {
        fragment.onItemLongClick(adapter(), null, titles().indexOf(title));
        // The long press opens the actions dialog, and it is read as the latest dialog shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(AlertDialog dialog, String item) {
        dialog.getListView().performItemClick(null, indexOf(dialog, item), 0);
        later();
    }

    /**
     * Matches a dialog entry by its text and returns its index. When no entry matches, the
     * assertion error names the missing item.
     */
    private static int indexOf(AlertDialog dialog, String item) {
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (item.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) return i;
        }
        throw new AssertionError(item);
    }

    private void menu(int id) {
        fragment.onMenuItemClick(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        later();
    }

    private void typeInDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        // Confirming with the positive button takes the text typed into the dialog's edit field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
    }

    private void enterPassword(String digits) {
        InputPswdView input = activity.findViewById(R.id.view_input_pswd);
        // Four delete presses clear any digits left from an earlier entry on the 4-digit pad.
        for (int i = 0; i < 4; i++) {
            input.handleKeyDown(KeyEvent.KEYCODE_DEL);
        }
        for (char c : digits.toCharArray()) {
            // Key codes for 0 to 9 are consecutive, so KEYCODE_0 plus the digit's value gives that
            // digit's key. For example, '7' gives KEYCODE_7.
            input.handleKeyDown(KeyEvent.KEYCODE_0 + (c - '0'));
        }
        later();
        // The complete button submits the digits, whether they are being set, confirmed or
        // checked.
        activity.findViewById(R.id.tv_pswd_input_complete).performClick();
        later();
    }

    @Test
    public void foldersAreBrowsedCreatedRenamedMovedDeletedAndSearched() {
        assertTrue(titles().containsAll(java.util.Arrays.asList("Memos", "To-dos", "Special")));
        tap("Memos");
        assertEquals("Memos", title());

        menu(R.id.menu_add_dir);
        typeInDialog("Trips");
        // A second folder with the same name gets the suffix "(1)", giving "Trips" and "Trips(1)".
        menu(R.id.menu_add_dir);
        typeInDialog("Trips");
        assertEquals(java.util.Arrays.asList("Trips", "Trips(1)"), titles());

        choose(longPress("Trips(1)"), context.getString(R.string.note_dialog_more_action_item_rename));
        typeInDialog("Work");
        assertEquals(java.util.Arrays.asList("Trips", "Work"), titles());

        choose(longPress("Work"), context.getString(R.string.note_dialog_more_action_item_move));
        // Once move is chosen, tapping Trips opens it as the target, and tv_note_move drops Work
        // into it.
        tap("Trips");
        activity.findViewById(R.id.tv_note_move).performClick();
        later();
        assertEquals(java.util.Arrays.asList("Work"), titles());
        activity.onBackPressed();
        assertEquals("Memos", title());
        assertEquals(java.util.Arrays.asList("Trips"), titles());
        // Back in Memos, Trips counts the one folder moved into it.
        assertEquals(1, adapter().getData().get(0).childNum);

        menu(R.id.menu_search);
        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("Wor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search finds "Work" from the part "Wor".
        assertEquals(java.util.Arrays.asList("Work"), titles());
        search.setText("Zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        later();
        // A search with no match shows the empty image and has no error button.
        assertTrue("empty state", activity.findViewById(R.id.image_empty).isShown());
        assertEquals(null, activity.findViewById(R.id.error_btn));
        // The second tap on the search item closes search mode before going back.
        menu(R.id.menu_search);

        activity.onBackPressed();
        assertEquals(context.getString(R.string.note_app_name), title());
        tap("Memos");
        choose(longPress("Trips"), context.getString(R.string.note_dialog_more_action_item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertTrue(titles().isEmpty());
    }

    @Test
    public void theAddButtonStartsTheMemoEditor() {
        activity.findViewById(R.id.fab_menu_add).performClick();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        // The add button starts an editor for the folder with id -100.
        assertEquals(-100L, started.getLongExtra("key_note_parent_id", 0));
        // Resolves which activity the intent reaches through the package manager rather than
        // reading a component from it.
        assertEquals("com.obvinor.mimikkoui.note.ui.edit.NoteEditActivity",
                context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void aLetterPaperIsChosenAndBecomesTheBackground() {
        android.view.View paper = activity.findViewById(R.id.layout_note_list_parent);
        android.graphics.drawable.Drawable before = paper.getBackground();
        menu(R.id.menu_letter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView letters = dialog.findViewById(R.id.rlv_note_letter_list);
        // Picks the paper at position 1. It is saved as id "10001" when the dialog is confirmed.
        letters.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertEquals("10001", SpHelper.getLetterId(context));
        assertTrue(before != null && paper.getBackground() != before);
    }

    @Test
    public void aRecreatedListShowsOneListThatStillGoesUp() {
        ActivityController<NoteListActivity> controller = Robolectric.buildActivity(NoteListActivity.class).setup();
        controller.recreate();
        activity = controller.get();
        fragment = (NoteListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Exactly one view in the content container after recreation means the fragment was not
        // added twice.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        tap("To-dos");
        activity.onBackPressed();
        later();
        assertTrue(titles().contains("To-dos"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void thePasswordPadIsAsHighAsItsCellsAndHintOnADenseScreen() {
        tap("To-dos");
        menu(R.id.menu_add_dir);
        typeInDialog("Diary");
        choose(longPress("Diary"), context.getString(R.string.note_dialog_more_action_item_lock));
        // 48 dp cells, a 16 sp hint and its 16 dp margin, at density 3.
        assertEquals(144 + 48 + 48, activity.findViewById(R.id.view_input_pswd).getMeasuredHeight());
    }

    @Test
    public void aLockedFolderOpensWithItsPasswordOnly() {
        tap("To-dos");
        menu(R.id.menu_add_dir);
        typeInDialog("Diary");
        choose(longPress("Diary"), context.getString(R.string.note_dialog_more_action_item_lock));
        enterPassword("1234");
        // The password is typed twice, first to set it and then to confirm it, before the folder
        // is locked.
        enterPassword("1234");
        assertTrue(adapter().getData().get(0).isLocked());

        // A fresh activity checks that the lock was saved, not just held in memory.
        start();
        tap("To-dos");
        tap("Diary");
        assertTrue(activity.findViewById(R.id.view_input_pswd) != null);
        // A wrong password leaves the list in To-dos.
        enterPassword("9999");
        assertEquals("To-dos", title());
        enterPassword("1234");
        assertEquals("Diary", title());
        // Once the right password is entered, the pad is gone and Diary is open.
        assertFalse(activity.findViewById(R.id.view_input_pswd) != null);

        activity.onBackPressed();
        choose(longPress("Diary"), context.getString(R.string.note_dialog_more_action_item_unlock));
        // Unlocking also needs the password before the folder's lock is cleared.
        enterPassword("1234");
        assertFalse(adapter().getData().get(0).isLocked());
    }
}
