package com.obvinor.mimikkoui.note.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvinor.mimikkoui.note.base.BaseFragment;
import com.obvinor.mimikkoui.note.widgets.SimpleToolbar;

import app.defaulthome.AppConfig;
import app.defaulthome.R;
import app.defaulthome.KeyboardHeightObserver;
import app.defaulthome.LetterModel;
import app.defaulthome.LogUtil;
import app.defaulthome.NoteDbManager;
import app.defaulthome.NoteModel;
import app.defaulthome.NoteUtils;
import app.defaulthome.SpHelper;
import app.defaulthome.WebEditor;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class NoteTodoFragment extends BaseFragment {

    private static final String TAG              = "NoteTodoFragment";
    private static final String JS_INTERFACE_NAME = "android";

    View         parentLayout;
    View         parentWrapView;
    SimpleToolbar toolbar;
    EditText     titleEdit;
    WebView      mWebView;

    NoteDbManager noteManager;
    NoteModel    todoData;  //数据，用于保存和修改
    NoteModel    todoSnapshot;
    private WebEditor editor;
    /**
     * Read by verifyData on background threads. It is set by markReady, or at once when the note
     * has no content.
     */
    private boolean ready                         = false; //是否准备完毕，默认为false

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_note_todo;
    }

    @Override
    protected void initViews(@Nullable View rootView) {
        toolbar = rootView.findViewById(R.id.layout_note_todo_toolbar);
        titleEdit = rootView.findViewById(R.id.et_note_todo_title);
        mWebView = rootView.findViewById(R.id.webview_todo_editor);
        parentLayout = rootView.findViewById(R.id.layout_note_todo_parent);
        parentWrapView = rootView.findViewById(R.id.layout_note_todo_parent_wrap);
    }

    @Override
    protected void initData() {
        noteManager = NoteDbManager.getInstance();
        String url = "file:///android_asset/note_todo_edit/index.html";
        editor = new WebEditor(mWebView, url);
        editor.setEditorType("todo");

        applyTheme();

        Intent intent = getActivity().getIntent();
        // An id of -1 marks a new note. The parent id's default of -101 is passed unchanged to
        // createEncryptedFile.
        long id = intent.getLongExtra("key_note_id", -1); //获取关联的id
        long parentId = intent.getLongExtra("key_note_parent_id", -101L);
        LogUtil.d(TAG, "onInitData... id = " + id + ", parentId = " + parentId);

        //如果id大于等于0，代表是已有的数据，如果没有就新建。
        todoData = id >= 0 ? noteManager.getNote(id) : noteManager.createEncryptedFile(parentId);
        // A null note from either branch closes the activity and stops setup here.
        if (todoData == null) {
            LogUtil.e(TAG, "onInitData mTodoData is null, id=" + id);
            getActivity().finish();
            return;
        }

        toolbar.getToolbarTitleView().setText(id >= 0 ? todoData.title : getString(R.string.text_note_todo_title));
        // For an existing note the parent layout is allowed to take focus; a new note instead
        // switches the editor into its new-note mode.
        if (id >= 0) {
            //focusable意思是是否被聚焦
            parentLayout.setFocusable(true);
            parentLayout.setFocusableInTouchMode(true);
        }else {
            editor.setNewNoteMode();
        }
        titleEdit.setText(todoData.title);

        if (!TextUtils.isEmpty(todoData.content)) { //如果有内容
            // ready stays false until the load callback reaches markReady, so documents the page
            // sends before then are not saved.
            editor.load(todoData.content, this::markReady);
        } else {
            ready = true;
        }
        // The clone starts equal to the loaded note, so a document identical to it is never saved
        // again.
        todoSnapshot = (NoteModel) todoData.clone(); //data只用来获取和更新，snapshot用来保存

        LogUtil.d(TAG, "onInitData... contents = " + todoData.content + ", title = " + todoData.title);
    }


    /**
     * The callback's string value is ignored; the call itself is the signal.
     */
    private void markReady(String value) {
        ready = true;
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    @Override
    protected void initListeners() {
        toolbar.getToolbarBackView().setOnClickListener(this::onBackClicked);
        setupKeyboardListener();

        mWebView.addJavascriptInterface(new JsBridge(this, todoSnapshot, todoData), JS_INTERFACE_NAME);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                todoData.title = titleEdit.getText().toString(); //直接把用户输入的标题放到对象中
            }
        });
    }


    /**
     * 当Activity不可见的时候回调
     */
    @Override
    public void onPause() {
        super.onPause();

        if (AppConfig.DEBUG) {
            LogUtil.d(TAG, " - onPause");
        }
        if (editor == null) {
            return;
        }
        // Asks the page to run requestContent() and only logs the value returned by that
        // evaluation.
        editor.evaluateScript("requestContent();", NoteTodoFragment :: logContent);
    }

    private static void logContent(String value){
        LogUtil.d(TAG, "requestContent onReceiveValue=" + value);

    }

    @Override
    public void onDestroy() {
        if (AppConfig.DEBUG) {
            LogUtil.d(TAG, " onDestroy");
        }

        if (mWebView == null) {
            return ;
        }

        // Clears the WebView's cache, history, form data and other state, and removes its child
        // views, before the field is dropped and the base onDestroy runs.
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearMatches();
        mWebView.clearSslPreferences();
        mWebView.clearDisappearingChildren();
        mWebView.clearHistory();
        mWebView.clearAnimation();
        mWebView.removeAllViews();
        mWebView.freeMemory();
        mWebView = null;
        super.onDestroy();
    }

    private void applyTheme() {
        // The background comes from the letter whose id SpHelper has stored.
        String letterId = SpHelper.getLetterId(mContext);
        LetterModel letter = noteManager.findLetter(getActivity(), letterId);
        NoteUtils.setBackgroundUri(getActivity(), letter.bgUri, parentLayout, 10);
    }

    private void setupKeyboardListener() {
        final int initialPaddingBottom = getResources().getDimensionPixelSize(R.dimen.note_editor_padding);
        // The keyboard height is ignored: the wrapper loses its bottom padding while the keyboard
        // is open and gets note_editor_padding back when it closes.
        KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardOpen(int keyboardHeightInPx) {
                parentWrapView.setPadding(
                        parentWrapView.getPaddingLeft(),
                        parentWrapView.getPaddingTop(),
                        parentWrapView.getPaddingRight(),
                        0);
            }

            @Override
            public void onKeyboardClose(int keyboardHeightInpx) {
                parentWrapView.setPadding(
                        parentWrapView.getPaddingLeft(),
                        parentWrapView.getPaddingTop(),
                        parentWrapView.getPaddingRight(),
                        initialPaddingBottom);

            }
        });
    }


    /**
     * Only logs in debug builds. The page reaches it through sendExistingContent.
     */
    public void onContentChanged(String contents) {
        if (AppConfig.DEBUG) {
            LogUtil.d(TAG, "onTextChanged contents = " + contents);
        }
    }

    /**
     * 供网页编辑器调用的JS接口
     */
    class JsBridge {
      NoteModel current;
        NoteModel snapshot;
        /**
         * Weak, so the bridge held by the WebView does not keep the fragment reachable.
         * isFragmentAlive checks it before anything is forwarded.
         */
        WeakReference<NoteTodoFragment> fragmentRef;
        /**
         * Numbers the documents received. A save thread goes ahead only if its number is still the
         * latest.
         */
        private final AtomicLong docSeq = new AtomicLong();
        Context mContext;

        public JsBridge(NoteTodoFragment fragment, NoteModel snapshot, NoteModel current) {
            fragmentRef = new WeakReference<>(fragment);
            this.snapshot = snapshot;
            this.current = current;
            mContext = fragment.getActivity().getApplicationContext();
        }

        public boolean isFragmentAlive() {
            return fragmentRef != null && fragmentRef.get() != null;
        }

        @JavascriptInterface
        public void log(String text) {
            LogUtil.d(TAG, "log = " + text);
        }

        @JavascriptInterface
        public void sendExistingContent(String contents) {
            if (!isFragmentAlive()) {
                return;
            }
            fragmentRef.get().onContentChanged(contents);
        }

        /**
         * Called by the page's script on the WebView's JavaScript bridge thread rather than the
         * main thread.
         */
        @JavascriptInterface
        public void documentSent(String jsonContent) {
            if (AppConfig.DEBUG) {
                LogUtil.d(TAG, "documentSent jsonContent=" + jsonContent);
            }

            // Each document is checked and saved on a new thread, so saving does not block the
            // JavaScript bridge call. Saves run one at a time, and only the newest document is saved.
            final long seq = docSeq.incrementAndGet();
            // The lock is the JsBridge itself, because this inside the lambda is the enclosing
            // object. If documents 1 and 2 arrive before thread 1 takes the lock, it sees docSeq
            // at 2 and skips, so only document 2 is saved. If thread 1 already holds the lock when
            // document 2 arrives, both are saved in order.
            new Thread(() -> {
                synchronized (this) {
                    if (seq == docSeq.get()) {
                        verifyDataInBackground(jsonContent);
                    }
                }
            }).start();
        }

        private void verifyDataInBackground(String jsonContent) {
            verifyData(jsonContent);
        }

        private void verifyData(String jsonContent) {
            if (AppConfig.DEBUG) {
                LogUtil.d(TAG, "verifyData jsonContent =" + jsonContent + ", mIsReady = " + ready);
            }

            // Documents that arrive before ready is set are dropped, not queued.
            if (!ready) return;

            String title = current.title;
            // The typed title wins. Only when it is empty is the document's JSON "title" field
            // used.
            if (TextUtils.isEmpty(title)) {
                //截取标题
                title = parseTitle(jsonContent);
            }

            if (AppConfig.DEBUG) {
                LogUtil.d(TAG, "verifyData title =" + title);
            }

            // A note that gets no title from either source is not saved.
            if (TextUtils.isEmpty(title)) return;

            // Nothing is written when both title and content equal the last saved values, so
            // repeated identical documents cause no save.
            if (TextUtils.equals(title, snapshot.title) &&
                    TextUtils.equals(jsonContent, snapshot.content)) {
                return;
            }

            //赋值给data和snapshot
            current.title = title;
            current.content = jsonContent;
            snapshot.title = current.title;
            snapshot.content = jsonContent;

            noteManager.saveNote(snapshot);
        }

        /**
         * Returns null when the text is not a JSON object or has no "title" key, because getString
         * then throws. The exception is logged, and verifyData stops on the empty title.
         */
        private String parseTitle(String jsonContent) {
            String title = null;
            try {
                JSONObject jsonObject = new JSONObject(jsonContent);
                title = jsonObject.getString("title");
            } catch (Exception e) {
                LogUtil.e(TAG, "getTitle: ", e);
            }
            return title;
        }


        /**
         * Like contentFilled and contentInvalid below, this only logs in debug builds and changes
         * no state.
         */
        @JavascriptInterface
        public void documentEmpty() {
            if (AppConfig.DEBUG) {
                LogUtil.d(TAG, "documentEmpty ");
            }
        }

        @JavascriptInterface
        public void contentFilled() {
            if (AppConfig.DEBUG) {
                LogUtil.d(TAG, "contentFilled ");
            }
        }


        @JavascriptInterface
        public void contentInvalid(String reason) {
            if (AppConfig.DEBUG) {
                LogUtil.d(TAG, "contentInvalid reason=" + reason);
            }
        }
    }

}
