/*
 * Tests the shared NoteDbManager singleton, which setUp initialises with the application context
 * before each test. Every note created directly by a test uses -100 as its parent id. The cases
 * cover the stored init version, suffixes on duplicate titles, which saves keep or clear content,
 * deleting a folder with its children, and the default letter.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteDbManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private NoteDbManager db;

    @Before
    public void setUp() {
        db = NoteDbManager.getInstance();
        db.init(context);
    }

    private List<String> titles(long parentId) {
        List<String> titles = new ArrayList<>();
        for (NoteModel model : db.listChildren(parentId)) {
            titles.add(model.title);
        }
        return titles;
    }

    @Test
    public void initStoresTheVersionSoMigrationsRunOnce() {
        db.init(context);
        // After a second init call, the stored version still reads 11.
        assertEquals(11, SpHelper.getPreferences(context).getInt("note_initail_version", 0));
    }

    @Test
    public void titlesTakeTheLowestFreeSuffix() {
        db.insertNote(db.createFolder(-100, "a"));
        db.insertNote(db.createFolder(-100, "a"));
        db.insertNote(db.createFolder(-100, "a"));
        db.insertNote(db.createFolder(-100, "b(3)"));
        db.insertNote(db.createFolder(-100, "b"));
        List<String> titles = titles(-100);
        assertEquals(5, titles.size());
        assertEquals(true, titles.containsAll(java.util.Arrays.asList("a", "a(1)", "a(2)", "b", "b(3)")));
    }

    @Test
    public void contentCanBeClearedButARenameKeepsIt() {
        NoteModel note = db.createFile(-100);
        note.title = "t";
        note.content = "<p>text</p>";
        db.saveNote(note);

        NoteModel listed = db.listChildren(-100).get(0);
        listed.title = "renamed";
        // A model taken from listChildren is renamed through touchNote, and the note's stored
        // content must stay unchanged.
        db.touchNote(listed);
        assertEquals("<p>text</p>", db.getNote(note.id).content);

        NoteModel opened = db.getNote(note.id);
        opened.content = "";
        // Saving an opened note with empty content does clear it, unlike the rename above.
        db.saveNote(opened);
        assertEquals("", db.getNote(note.id).content);
    }

    @Test
    public void deletingAFolderDeletesItsChildrenAndRecountsTheParent() {
        NoteModel folder = db.createFolder(-100, "f");
        db.insertNote(folder);
        NoteModel child = db.createFile(folder.id);
        child.content = "x";
        db.saveNote(child);
        // Saving one child under the folder brings the folder's stored childNum to 1.
        assertEquals(1, db.getNote(folder.id).childNum);

        db.deleteNote(db.getNote(folder.id));
        // Deleting the folder also removes its child, and the parent -100 then has no children
        // left.
        assertEquals(0, db.countChildren(-100));
        assertEquals(null, db.getNote(child.id));
    }

    @Test
    public void anUnknownLetterFallsBackToTheDefault() {
        // An unknown letter id returns the default letter, whose id is 10000, instead of null.
        assertNotNull(db.findLetter(context, "no-such-letter"));
        assertEquals("10000", db.findLetter(context, "no-such-letter").id);
    }
}
