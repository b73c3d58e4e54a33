/*
 * Robolectric tests that drive the memo and to-do editors without a real web page. open() builds
 * an editor from an intent holding a note id and a parent id, then fires onPageFinished by hand.
 * pageCalls() plays the page's side by calling a method on the JavaScript bridge registered as
 * "android" through reflection. savedChild() polls the note database until the folder's single
 * note matches, because saving runs off the main thread. Each test checks the script the editor
 * sends to the page, such as getStuff(), setContent(...) or setAlignment(...), together with what
 * reaches the database.
 */
package com.obvinor.mimikkoui.note.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;


import com.obvinor.mimikkoui.note.ui.todo.NoteTodoActivity;

import app.defaulthome.NoteDbManager;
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
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class NoteEditActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SpHelper.setInitialVersion(context);
    }

    private ActivityController<?> open(Class<?> host, String action, long id, long parentId) {
        Intent intent = new Intent(action).putExtra("key_note_id", id).putExtra("key_note_parent_id", parentId);
        // A raw Class cast lets one helper build either editor activity from its class.
        ActivityController<?> controller = Robolectric.buildActivity((Class) host, intent).setup();
        WebView page = webView(controller);
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the last URL the activity asked to load. Editors that wait for the page to be ready
        // can then go on.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return controller;
    }

    private static WebView webView(ActivityController<?> controller) {
        android.app.Activity activity = (android.app.Activity) controller.get();
        WebView view = activity.findViewById(R.id.webview_editor);
        // The memo editor uses webview_editor. When that id is absent, the to-do editor's
        // webview_todo_editor is used.
        return view != null ? view : activity.findViewById(R.id.webview_todo_editor);
    }

    /** Plays the page: calls the bridge method the page would call. */
    private static void pageCalls(ActivityController<?> controller, String method, String... args) throws Exception {
        Object bridge = shadowOf(webView(controller)).getJavascriptInterface("android");
        // The parameter list holds one String type per argument, so the lookup only finds bridge
        // methods that take that many Strings.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        // Bridge methods need not be public, so reflection opens access before the call.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        // Runs the main-thread work the bridge method posted, so later checks see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the bridge's save thread: the folder's one note once it matches. */
    private static NoteModel savedChild(long parentId, Predicate<NoteModel> saved) throws InterruptedException {
        // Up to 100 tries at 50 ms apart, about five seconds, before the test fails with "not
        // saved".
        for (int i = 0; i < 100; i++) {
            List<NoteModel> children = NoteDbManager.getInstance().listChildren(parentId);
            // Accepts only a folder with exactly one child, and reads that note again by id before
            // the predicate tests it.
            NoteModel note = children.size() == 1 ? NoteDbManager.getInstance().getNote(children.get(0).id) : null;
            if (note != null && saved.test(note)) {
                return note;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not saved");
    }

    @Test
    public void memoIsCreatedSavedOnPauseEditedAndReopened() throws Exception {
        // Id -1 with parent -100 opens an empty memo editor in that folder.
        ActivityController<?> editor = open(NoteEditActivity.class, "com.mimikkoui.obvinor.note.editor", -1, -100);
        editor.pause();
        ShadowWebView page = shadowOf(webView(editor));
        // Pausing makes the editor ask the page for its title and content. sendStuff below is the
        // page's answer.
        assertEquals("getStuff();", page.getLastEvaluatedJavascript());
        pageCalls(editor, "sendStuff", "Shopping", "<p>Shopping</p><p>milk</p>");
        NoteModel saved = savedChild(-100, note -> "<p>Shopping</p><p>milk</p>".equals(note.content));
        assertEquals("Shopping", saved.title);

        ActivityController<?> reopened = open(NoteEditActivity.class, "com.mimikkoui.obvinor.note.editor", saved.id, -100);
        ShadowWebView reopenedPage = shadowOf(webView(reopened));
        assertEquals("setContent('<p>Shopping</p><p>milk</p>');", reopenedPage.getLastEvaluatedJavascript());
        // Answers the setContent script's callback with "true", standing for the page accepting
        // the content.
        reopenedPage.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // Saving again with empty content must keep the title "Shopping" and store "" as the
        // content.
        pageCalls(reopened, "sendStuff", "Shopping", "");
        assertEquals("Shopping", savedChild(-100, note -> "".equals(note.content)).title);
    }

    @Test
    public void centerAlignmentFromThePageIsApplied() throws Exception {
        ActivityController<?> editor = open(NoteEditActivity.class, "com.mimikkoui.obvinor.note.editor", -1, -100);
        // The page reports that the text is centred. One tap on the align button then moves on to
        // right alignment.
        pageCalls(editor, "sendTextAlignment", "center");
        android.widget.ImageView align = ((android.app.Activity) editor.get()).findViewById(R.id.iv_editor_text_align);
        align.performClick();
        assertEquals("setAlignment('right');", shadowOf(webView(editor)).getLastEvaluatedJavascript());
    }

    @Test
    public void todoIsSavedUnderItsFirstItemAndReopened() throws Exception {
        ActivityController<?> todo = open(NoteTodoActivity.class, "com.mimikkoui.obvinor.note.todo_edit", -1, -101);
        todo.pause();
        // Pausing asks the to-do page for its content. documentSent carries the JSON answer.
        assertEquals("requestContent();", shadowOf(webView(todo)).getLastEvaluatedJavascript());
        String json = "{\"title\":\"Buy milk\",\"items\":[{\"text\":\"Buy milk\",\"done\":false}]}";
        pageCalls(todo, "documentSent", json);
        NoteModel saved = savedChild(-101, note -> json.equals(note.content));
        assertEquals("Buy milk", saved.title);
        // The saved to-do has cate 1, and its title is taken from the JSON's title.
        assertEquals(1, saved.cate);

        ActivityController<?> reopened = open(NoteTodoActivity.class, "com.mimikkoui.obvinor.note.todo_edit", saved.id, -101);
        // The stored JSON reaches the page with its quotes escaped inside a single-quoted
        // setContent call.
        assertTrue(shadowOf(webView(reopened)).getLastEvaluatedJavascript().startsWith("setContent('{\\\"title\\\""));
    }
}
