/*
 * Note editing screen built around a WebEditor inside a web view. initData chooses the note from
 * intent extras (a preset note, an existing note or a new note), loads it into the editor, and
 * keeps a clone as the save baseline for the JavaScript bridge. Toolbar icons open colour, size
 * and alignment controls, and ControllerLayout picks reach the editor through the listener
 * callbacks. Page script calls back through JsBridge off the UI thread, so most UI updates are
 * posted with runOnUiThread. Saves come through JsBridge.sendStuff and run on a single background
 * thread only once the editor is ready and the text differs from the baseline.
 */
package com.obvinor.mimikkoui.note.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvinor.mimikkoui.note.base.BaseFragment;
import com.obvinor.mimikkoui.note.model.enums.FontStyle;
import com.obvinor.mimikkoui.note.widgets.ControllerLayout;
import com.obvinor.mimikkoui.note.widgets.SimpleToolbar;
import com.obvinor.mimikkoui.note.widgets.TextColorLayout;
import com.obvinor.mimikkoui.note.widgets.TextSizeLayout;

import app.defaulthome.AppConfig;
import app.defaulthome.R;
import app.defaulthome.KeyboardHeightObserver;
import app.defaulthome.KeyboardUtils;
import app.defaulthome.LetterModel;
import app.defaulthome.LogUtil;
import app.defaulthome.NoteDbManager;
import app.defaulthome.NoteModel;
import app.defaulthome.NoteUtils;
import app.defaulthome.SpHelper;
import app.defaulthome.TraceUtil;
import app.defaulthome.ViewAnimationHelper;
import app.defaulthome.WebEditor;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The colour and size listener callbacks pass ControllerLayout picks to the editor, and onClick
 * handles the icons that initListeners binds to this fragment.
 */
public class NoteEditFragment extends BaseFragment implements 
        TextColorLayout.OnTextColorChangedListener,
        TextSizeLayout.OnTextSizeChangedListener {

    private static final String TAG = "NoteEditFragment";
    private static final String jsInterfaceName = "android";
    private static final int NO_ID = -1;
    /**
     * Static, so one worker thread is shared by every instance of this fragment, and saves from
     * all instances run one after another.
     */
    private static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    private NoteDbManager noteManager;

    private NoteModel noteData;
    /**
     * Clone taken once the note is chosen and handed to JsBridge as the baseline its saves compare
     * against; it is a separate object from noteData, which onContentChanged updates.
     */
    private NoteModel originalNoteData;
    private WebEditor editor;

    private ImageView textColorView;
    private ImageView alignmentView;
    private ImageView textSizeView;
    private ImageView todoView;
    private ImageView toolbarBackView;
    private TextView  toolbarTitleView;
    private WebView mWebView;
    private LinearLayout noteEditParent;
    private LinearLayout functionContainer;
    private FrameLayout topParent;
    private ControllerLayout controllerLayout;

    /**
     * Current alignment, set to JUSTUFYLEFT when a note loads and then changed by toggleAlignment
     * or by alignments the page reports.
     */
    private FontStyle alignStyle;
    /**
     * Set at once for an empty note, otherwise when the load callback runs; saveIfChanged drops
     * every save while it is false.
     */
    private boolean isReady = false;
    /**
     * Written by the page through JsBridge; while true, onClick ignores the alignment and size
     * icons.
     */
    private boolean isEditingTodo = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_note_editor;
    }

    @Override
    protected void initViews( @Nullable View container ) {
        // initData and initListeners use the views found here, so they must already be bound.
        initToolbar(container);
        mWebView = container.findViewById(R.id.webview_editor);
        noteEditParent = container.findViewById(R.id.layout_note_edit_parent);
        functionContainer = container.findViewById(R.id.layout_function_container);
        controllerLayout = container.findViewById(R.id.layout_controller);
        topParent = container.findViewById(R.id.layout_note_edit_top_parent);
        textColorView = container.findViewById(R.id.iv_editor_text_color);
        alignmentView = container.findViewById(R.id.iv_editor_text_align);
        textSizeView = container.findViewById(R.id.iv_editor_text_size);
        todoView = container.findViewById(R.id.iv_editor_todo);
    }


    private void initToolbar( View container ) {
        SimpleToolbar toolbarWidget = container.findViewById(R.id.layout_note_editor_toolbar);
        toolbarBackView = toolbarWidget.getToolbarBackView();
        toolbarTitleView = toolbarWidget.getToolbarTitleView();
    }

    @Override
    protected void initData() {
        TraceUtil.begin(TAG + "#onInitData");
        noteManager = NoteDbManager.getInstance();
        String letterId = SpHelper.getLetterId(mContext);
        // The letter id stored in preferences picks the letter whose background image is drawn
        // behind the editor.
        LetterModel letter = noteManager.findLetter(mContext, letterId);
        NoteUtils.setBackgroundUri(getActivity(), letter.bgUri, noteEditParent,10);
        editor = new WebEditor(mWebView);
        // Runs after the WebEditor exists because processIntentNote loads content into it.
        processIntentNote();

        if ( !AppConfig.todoEnabled ) {
            todoView.setVisibility(View.GONE);
        }
        TraceUtil.end(TAG + "#onInitData");
    }

    private void processIntentNote() {
        Intent intent = getActivity().getIntent();
        // Both extras fall back to NO_ID (-1) when they are absent.
        long id = intent.getLongExtra("key_note_id", NO_ID);
        long parentId = intent.getLongExtra("key_note_parent_id", NO_ID);
        LogUtil.debug(TAG, "onInitData... id = " + id + ", parentId = " + parentId);

        // Ids -11 to -14 are preset notes; any other negative id, such as the default -1, falls
        // through to creating a new note under parentId.
        if ( id == -11L || id == -12L || id == -13L || id == -14L ) { // preset notes
            noteData = NoteUtils.findPresetNote(getActivity(), id);
        } else if ( id >= 0 ) { // edit exist note
            noteData = noteManager.getNote(id);
        } else { // create new note
            noteData = noteManager.createFile(parentId);
        }

        // When no note can be found or created, the activity is closed and the rest of the setup
        // is skipped.
        if ( noteData == null ) {
            LogUtil.error(TAG, "processNoteModel mNoteData is null, id=" + id);
            finish();
            return;
        }

        String title = noteData.title;
        toolbarTitleView.setText(TextUtils.isEmpty(title) ? getString(R.string.text_note_edit_title) : title);

        // An empty note has nothing to load, so the editor is ready at once; otherwise isReady
        // waits for the load callback.
        if ( TextUtils.isEmpty(noteData.content) ) {
            editor.showEmptyEditor();
            isReady = true;
        } else {
            editor.load(noteData.content, isSuccess -> onContentLoaded(isSuccess));
            noteEditParent.setFocusable(true);
            noteEditParent.setFocusableInTouchMode(true);

            // Notes that refuse writes are shown read-only; handleFocusChange and saveIfChanged
            // check canWrite as well.
            if ( !noteData.canWrite() ) {
                editor.setReadOnly();
            }
        }

        // The snapshot must exist before initListeners passes it to JsBridge.
        originalNoteData = copyNote(noteData);
        LogUtil.debug(TAG, "onInitData... contents = " + noteData.content + ", title = " + noteData.title );
        alignStyle = FontStyle.JUSTUFYLEFT;
    }

    /**
     * The result string is ignored, so any completion, whether it succeeded or not, marks the
     * editor ready.
     */
    private void onContentLoaded( String isSuccess ) {
        isReady = true;
    }

    private void onWebFocusChanged( View v, boolean hasFocus ) {
        handleFocusChange(hasFocus);
    }

    @SuppressLint( "JavascriptInterface" )
    @Override
    protected void initListeners() {
        mWebView.setOnFocusChangeListener( (v, hasFocus) -> onWebFocusChanged(v, hasFocus));
        // Exposes JsBridge to page script under the name "android"; on API 17 and above only its
        // @JavascriptInterface methods can be called from the page.
        mWebView.addJavascriptInterface(new JsBridge(this, originalNoteData), jsInterfaceName);
        // The fragment itself is the click listener, and onClick tells the icons apart by
        // reference.
        textColorView.setOnClickListener(this);
        alignmentView.setOnClickListener(this);
        textSizeView.setOnClickListener(this);
        todoView.setOnClickListener(this);
        toolbarBackView.setOnClickListener(this);

        controllerLayout.setOnTextColorChangedListener(this);
        controllerLayout.setOnTextSizeChangedListener(this);

        // Bottom padding restored when the keyboard closes; while the keyboard is open the bottom
        // padding is 0, and the other three sides keep their values.
        final int paddingPx = getResources().getDimensionPixelSize(R.dimen.note_editor_padding);
        KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {

            @Override
            public void onKeyboardOpen( int keyboardHeight ) {
                topParent.setPadding(topParent.getPaddingLeft(), topParent.getPaddingTop(), topParent.getPaddingRight(), 0);
            }

            @Override
            public void onKeyboardClose( int keyboardHeight ) {
                topParent.setPadding(topParent.getPaddingLeft(), topParent.getPaddingTop(), topParent.getPaddingRight(), paddingPx);
            }
        });
    }

    /**
     * Object reached from page JavaScript. Its exposed methods run on the WebView's bridge thread
     * rather than the UI thread, which is why most UI changes made here are posted to the UI
     * thread.
     */
    class JsBridge {

        /**
         * Held weakly so the page's reference to the bridge does not keep a closed fragment alive;
         * the calls that reach the fragment check isFragmentAlive first.
         */
        WeakReference<NoteEditFragment> fragmentRef;
        Context mContext;
        /**
         * The clone from originalNoteData; saveIfChanged compares against it and overwrites it
         * with each change it accepts.
         */
        NoteModel noteData;

        public JsBridge( NoteEditFragment fragment, NoteModel note ) {
            fragmentRef = new WeakReference<>(fragment);
            this.noteData = note;
            // The fragment must be attached to an activity when the bridge is built.
            mContext = fragment.getActivity().getApplicationContext();
        }

        @JavascriptInterface
        public void notifyWhetherIsEditingTodo( boolean isEditing ) {
            if ( isFragmentAlive() ) {
                fragmentRef.get().notifyWhetherIsEditingTodo(isEditing);
                fragmentRef.get().handleBackRequest();
            }
        }

        @JavascriptInterface
        public void sendExistingContent( String content ) {
            if ( isFragmentAlive() ) {
                // Keeps the fragment's noteData content in step with the page.
                fragmentRef.get().onContentChanged(content);
            }
        }

        @JavascriptInterface
        public void log( String logs ) {
            LogUtil.debug(TAG, "log = " + logs);
        }

        @JavascriptInterface
        public void sendFontSize( int fontSize ) {
            LogUtil.debug(TAG, " sendFontSize " + fontSize);
            if ( isFragmentAlive() ) {
                // The size came from the page, so false is passed as shouldApply.
                fragmentRef.get().setTextSizeOnUi(fontSize, false);
            }
        }

        @JavascriptInterface
        public void sendTextColour( String colour ) {
            LogUtil.debug(TAG, " sendTextColour " + colour);
            if ( isFragmentAlive() ) {
                try {
                    // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name
                    // and throws IllegalArgumentException for anything else, in which case the
                    // value is only logged.
                    int pickedColour = Color.parseColor(colour);
                    fragmentRef.get().setTextColorOnUi(pickedColour, false);
                } catch ( IllegalArgumentException ex ) {
                    ex.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void sendTextAlignment( String alignment ) {
            LogUtil.debug(TAG, "sendTextAlignment = " + alignment);
            if ( isFragmentAlive() ) {
                // false stops applyAlignment from sending the alignment back to the editor, so
                // only alignStyle and the icon change.
                FontStyle alignStyle = parseAlignment(alignment);
                fragmentRef.get().getActivity().runOnUiThread(() -> fragmentRef.get().applyAlignment(alignStyle, false));
            }
        }

        @JavascriptInterface
        public void showSoftInput() {
            if ( isFragmentAlive() ) {
                fragmentRef.get().showSoftInput();
            }
        }

        @JavascriptInterface
        public void sendStuff( String title, String content ) {
            if ( AppConfig.DEBUG ) {
                LogUtil.debug(TAG, "sendStuff title=" + title + ", content=" + content );
            }

            // The save runs on a single background thread so database work stays off the JavaScript
            // bridge thread; calls run one at a time in the order they were sent.
            saveExecutor.execute(() -> persistNote(title, content));
        }

        private void persistNote( String title, String content ) {
            saveIfChanged(title, content);
        }

        /**
         * Saves the edited title and content when they differ from the stored note
         */
        private void saveIfChanged( String title, String content ) {
            if ( AppConfig.DEBUG ) {
                LogUtil.debug(TAG, "verifyData title length = " + title.length() + ", content length = " + content.length());
                LogUtil.debug(TAG, "verifyData title =" + title + ", content =" + content + " , mIsReady = " + isReady);
            }

            // isReady belongs to the outer fragment, so reports that arrive before the content has
            // loaded are dropped.
            if ( !isReady ) {
                return;
            }

            // For example, a title "A" and content "x" that match the snapshot exactly return
            // without writing.
            if ( TextUtils.equals(content, noteData.content) && TextUtils.equals(title, noteData.title) ) { //no changes found
                return;
            }

            // The snapshot is updated before the write check. For a note that is not writable the
            // edit is still remembered here but never stored, and sending the same text again is
            // then treated as unchanged.
            noteData.title = title;
            noteData.content = content;
            if ( noteData.canWrite() ) {
                NoteDbManager.getInstance().saveNote(noteData);
            }
        }

        /**
         * Matching is by substring, checked in the order left, right, centre (or center); any other
         * text gives null.
         */
        private FontStyle parseAlignment( String alignment ) {
            // For example, "text-align: right" contains no "left" and yields JUSTIFYRIGHT, while a
            // text containing both "left" and "right" yields JUSTUFYLEFT.
            FontStyle alignmentStyle = null;

            if ( alignment.contains("left") ) {
                alignmentStyle = FontStyle.JUSTUFYLEFT;
            } else if ( alignment.contains("right") ) {
                alignmentStyle = FontStyle.JUSTIFYRIGHT;
            } else if ( alignment.contains("cent") ) {
                alignmentStyle = FontStyle.JUSTIFYCENTER;
            }

            return alignmentStyle;
        }

        /**
         * Not annotated, so page script cannot call it.
         */
        public boolean isFragmentAlive() {
            return fragmentRef != null && fragmentRef.get() != null;
        }
    }

    /**
     * Updates the alignment icon and, if requested, applies the alignment to the editor
     */
    private void applyAlignment( FontStyle alignment, boolean setOnEditor ) {
        // An alignment parseAlignment did not know (null) leaves the current one.
        if ( alignment == null ) {
            return;
        }
        // Records the choice and swaps the icon; bridge callers have already posted this call to
        // the UI thread.
        alignStyle = alignment;
        int icon = getAlignmentIcon(alignment);
        alignmentView.setImageResource(icon);
        if ( setOnEditor ) {
            // The editor is changed on the UI thread.
            getActivity().runOnUiThread(() -> applyAlignmentToEditor(alignment));
        }
    }

    private void applyAlignmentToEditor( FontStyle alignment ) {
        editor.setAlignment(alignment);
    }

    private void setTextColorOnUi( int color, boolean shouldApplyOnEditor ) {
        // Can be called from any thread because the change is posted to the UI thread.
        getActivity().runOnUiThread(() -> applyTextColor(color, shouldApplyOnEditor));
    }

    private void applyTextColor( int color, boolean shouldApplyOnEditor ) {
        controllerLayout.setSelectedTextColor(color, shouldApplyOnEditor);
    }

    private void setTextSizeOnUi( int fontSize, boolean shouldApply ) {
        // Same posting as setTextColorOnUi, so bridge calls can use it.
        getActivity().runOnUiThread(() -> applyTextSize(fontSize, shouldApply));
    }

    private void applyTextSize( int fontSize, boolean shouldApplyOnEditor ) {
        controllerLayout.setSelectedTextSize(fontSize, shouldApplyOnEditor);
    }


    @Override
    public void onClick( View view ) {

        if ( view == textColorView ) {
            controllerLayout.toggleTextColorLayout();
        } else if ( view == todoView ) {
            editor.toggleTodo();
        } else if ( view == toolbarBackView ) {
            finish();
        }

        if ( !isEditingTodo ) {
            if ( view == alignmentView ) {
                toggleAlignment();
            }  else if ( view == textSizeView ) {
                controllerLayout.toggleTextSizeLayout();
            }
        }
    }


    /**
     * Shows or hides the function container when the editor focus changes
     */
    private void handleFocusChange( boolean hasFocus ) {
        LogUtil.debug(TAG, "onFocusChanged = " + hasFocus);
        // Read-only notes never show the formatting bar.
        if ( functionContainer != null && noteData.canWrite() ) {
            if ( hasFocus ) {
                ViewAnimationHelper.showView(functionContainer);
            } else {
                // Once the hide animation ends, any open colour or size panel is closed as well.
                ViewAnimationHelper.hideWithAnimation(functionContainer, () -> refreshControllerAfterFocus());
            }
        }
    }

    private void refreshControllerAfterFocus() {
        controllerLayout.hideAllLayouts();
    }

    /**
     * Called from the web view with the current content
     */
    public void onContentChanged( String content ) {
        if ( AppConfig.DEBUG ) {
            LogUtil.debug(TAG, "onTextChanged contents = " + content);
        }

        if ( controllerLayout == null ) { // views are not bound yet
            return;
        }

        // Updates only the fragment's copy; the bridge's snapshot, which saves compare against, is
        // a separate object.
        noteData.content = content;
        getActivity().runOnUiThread(() -> refreshController());
    }

    private void refreshController(){
        controllerLayout.hideAllLayouts();
    }

    @Override
    public void onColorChanged( int color ) {
        LogUtil.debug(TAG, " onTextColorChanged " + color);
        // The listener can fire before initData creates the editor, and in that case the pick is
        // dropped.
        if ( editor == null ) {
            return;
        }
        editor.setTextColor(color);
    }

    @Override
    public void onSizeChanged( int size ) {
        LogUtil.debug(TAG, " onTextSizeChanged " + size);
        if ( editor == null ) {
            return;
        }
        editor.setTextSize(size);
    }

    /**
     * Cycles left to centre to right and back to left; for example, from JUSTIFYCENTER the next
     * style is JUSTIFYRIGHT. Any other style is passed on unchanged.
     */
    private void toggleAlignment() {
        FontStyle style = alignStyle;
        switch ( style ) {
            case JUSTUFYLEFT:
                style = FontStyle.JUSTIFYCENTER;
                break;
            case JUSTIFYCENTER:
                style = FontStyle.JUSTIFYRIGHT;
                break;
            case JUSTIFYRIGHT:
                style = FontStyle.JUSTUFYLEFT;
                break;
        }
        // true sends the new alignment to the editor as well as updating the icon.
        applyAlignment(style, true);
    }

    private int getAlignmentIcon( FontStyle alignment ) {
        switch ( alignment ) {
            case JUSTUFYLEFT:
                return R.drawable.ic_note_editor_align_left;
            case JUSTIFYCENTER:
                return R.drawable.ic_note_editor_align_center;
            case JUSTIFYRIGHT:
                return R.drawable.ic_note_editor_align_right;

            // Styles that are not alignments, such as BOLD, give -1.
            default:
                return -1;
        }
    }

    private NoteModel copyNote( NoteModel noteModel ) {
        // Relies on NoteModel.clone and casts the result back.
        return (NoteModel) noteModel.clone();
    }

    @Override
    public void onPause() {
        super.onPause();
        if ( AppConfig.DEBUG ) {
            LogUtil.debug(TAG, "NoteEdit - onPause");
        }

        if ( editor == null ) {
            return;
        }
        // Asks the page to run getStuff(); the value it returns is only logged, and saves arrive
        // only through JsBridge.sendStuff.
        editor.evaluateScript("getStuff();", s -> onScriptResult(s));
    }

    private static void onScriptResult( String s ) {
        LogUtil.debug(TAG, "getStuff onReceiveValue");
    }

    public void onBackPressed() {
        // Closing the selectors is posted to the UI thread, so it can run after finish has been
        // requested.
        handleBackRequest();
        finish();
    }

    private void finish() {
        // Does nothing when the fragment is detached or the activity is already destroyed, so
        // repeated calls have no further effect.
        if ( getActivity() != null && !getActivity().isDestroyed() ) {
            getActivity().finish();
        }
    }

    public void handleBackRequest() {
        getActivity().runOnUiThread(this::closeSelectors);
    }

    private void closeSelectors() {
        // Closes at most one panel per call, colour before size; for example, with both open only
        // the colour panel closes.
        if ( controllerLayout != null && controllerLayout.getSelectorTextColorsStatus()) {
            controllerLayout.hideTextColorLayout();
            return;
        }

        if ( controllerLayout != null && controllerLayout.getSelectorTextSizeStatus() ) {
            controllerLayout.hideTextSizeLayout();
            return;
        }
    }


    public void showSoftInput() {
        KeyboardUtils.showKeyboard(mWebView);
    }

    @Override
    public void onDestroy() {
        if ( AppConfig.DEBUG ) {
            LogUtil.debug(TAG, "NoteEdit - onDestroy");
        }

        // The editor is cleared before the base class teardown runs.
        editor.clear();
        super.onDestroy();
    }

    public void notifyWhetherIsEditingTodo( boolean isTodo ) {
        // Written from the bridge and read by onClick.
        isEditingTodo = isTodo;
    }


}
