/*
 * Shows a list of notes and folders as a passive screen that forwards each user action to a
 * NoteListPresenter. The actions come from the toolbar menu, navigation, the search key, the move
 * bar, the floating button and list taps. The presenter answers through NoteListView to change the
 * toolbar, search box, move bar, list states, dialogs and password overlay. initListeners needs
 * the adapter that initData creates, and refreshing happens only once the fragment is both
 * initialized and visible, whichever comes last. The mDialog field tracks one dialog at a time:
 * each new dialog replaces it, and a close-system-dialogs broadcast dismisses it.
 */
package com.obvinor.mimikkoui.note.ui.list;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvinor.mimikkoui.note.adapter.NoteListAdapter;
import com.obvinor.mimikkoui.note.base.BaseFragment;
import com.obvinor.mimikkoui.note.ui.pswd.InputPswdLayout;
import com.obvinor.mimikkoui.note.widgets.FloatingButtonMenu;
import com.obvinor.mimikkoui.note.widgets.NoteListCompatToolbar;
import com.obvinor.mimikkoui.note.widgets.NoteSelectorLetterView;

import app.defaulthome.AlertDialog;
import app.defaulthome.R;
import app.defaulthome.BooleanRef;
import app.defaulthome.DrawableUtils;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.KeyboardHeightObserver;
import app.defaulthome.KeyboardUtils;
import app.defaulthome.LetterModel;
import app.defaulthome.LogUtil;
import app.defaulthome.NoteModel;
import app.defaulthome.NoteUtils;
import app.defaulthome.ToastUtils;
import app.defaulthome.ViewAnimationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NoteListView for the presenter, and the toolbar, adapter and password-overlay
 * listener interfaces so their callbacks land here.
 */
public class NoteListFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, NoteListView,
        InputPswdLayout.OnEventListener {
    private static final String TAG = "NoteListFragment";

    private NoteListCompatToolbar toolbar;

    private EditText searchEdit;
    private RecyclerView mRecyclerView;
    private LinearLayout layoutMove;
    private TextView moveTextView;
    private TextView moveCancelText;
    private LinearLayout noteListParent;
    private FrameLayout topParent;
    private FloatingButtonMenu fabMenu;

    private NoteListAdapter adapter;
    private InputPswdLayout passwordLayout;

    /**
     * Elapsed-realtime stamp of the last accepted item click, used for the 400 ms debounce in
     * onItemClick.
     */
    private long lastClickTime;

    private NoteListPresenter presenter;

    /**
     * The one dialog currently tracked, or null; each dialog builder sets it, and dismissDialog
     * and several dismiss listeners clear it.
     */
    private Dialog mDialog;

    /**
     * Becomes true only after initData has built the presenter and adapter, so setUserVisibleHint
     * never calls a presenter that does not exist yet.
     */
    private boolean initialized = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting hidden means initData does not load by itself; the first refresh waits for a
        // later setUserVisibleHint(true). The override runs here with initialized still false, so
        // the null presenter is not touched.
        setUserVisibleHint(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_note_list;
    }

    @Override
    protected void initViews(@NonNull View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        // Inflating the menu here is what lets setAddDirMenuVisible, setSearchIcon and
        // setMenuVisible find their items later.
        toolbar.inflateMenu(R.menu.menu_note_list);

        searchEdit = rootView.findViewById(R.id.search_edit);
        searchEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils
                .getDrawable(mContext, R.drawable.ic_search_20dp), null, null, null);
        ImageTintHelper.tint(searchEdit, ContextCompat.getColor(mContext, R.color.noteSearchIconTint));

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        layoutMove = rootView.findViewById(R.id.layout_move);
        moveTextView = rootView.findViewById(R.id.tv_note_move);
        moveCancelText = rootView.findViewById(R.id.tv_note_move_cancle);
        noteListParent = rootView.findViewById(R.id.layout_note_list_parent);
        topParent = rootView.findViewById(R.id.layout_note_list_top_parent);
        fabMenu = rootView.findViewById(R.id.layout_fab_menu);
    }

    @Override
    protected void initData() {
        presenter = new NoteListPresenter(this);
        // The presenter gets the context before the list is set up; the adapter below is created
        // after it.
        presenter.onAttach(mContext);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_note_list_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new NoteListAdapter(mContext);
        mRecyclerView.setAdapter(adapter);

        // Set only after the adapter is attached, so a refresh from setUserVisibleHint finds both
        // presenter and adapter ready.
        initialized = true;

        LogUtil.d(TAG, "onInitData...");
        // Covers the case where the fragment was made visible before its data was initialized:
        // that earlier hint skipped the refresh, so it runs here.
        if (getUserVisibleHint()) {
            presenter.refresh();
        }
    }

    @Override
    protected void initListeners() {
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);

        moveCancelText.setOnClickListener(this::onMoveCancelClick);
        moveTextView.setOnClickListener(this::onMoveClick);
        fabMenu.setOnItemClickListener(this::onFabItemClick);


        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        // Read once and captured; it becomes the bottom padding while the keyboard is closed and
        // is set to 0 while the keyboard is open.
        int paddingTemp = getResources().getDimensionPixelSize(R.dimen.note_editor_padding);
        KeyboardHeightObserver.attach(getActivity(), new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardOpen(int keyboardHeight) {
                topParent.setPadding(topParent.getPaddingLeft(), topParent.getPaddingTop(), topParent.getPaddingRight(), 0);
            }

            @Override
            public void onKeyboardClose(int keyboardHeight) {
                topParent.setPadding(topParent.getPaddingLeft(), topParent.getPaddingTop(), topParent.getPaddingRight(), paddingTemp);
            }
        });
    }

    private void onNavigationClick(View view) {
        handleBackPress();
    }

    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for any other action leaves it to
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is trimmed and may be empty when passed to search.
            String keyword = searchEdit.getText().toString().trim();
            presenter.search(keyword);
            return true;
        } else {
            return false;
        }
    }

    private void onMoveCancelClick(View view) {
        presenter.exitMode();
    }

    private void onMoveClick(View view) {
        presenter.confirmMove();
    }

    /**
     * The position is ignored: every floating-menu item opens the editor with no note.
     */
    private void onFabItemClick(int position) {
        presenter.openEditor(null);
    }

    /**
     * Empty hook for subclasses, run from the letter dialog's dismiss listener only when
     * switchLetter returned true.
     */
    protected void onLetterConfirmed() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "setUserVisibleHint  isVisibleToUser=" + isVisibleToUser);
        // Each time the fragment becomes visible after initialization, the list is refreshed
        // again.
        if (isVisibleToUser && initialized) {
            presenter.refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the receiver is only live while the
        // fragment is started and can dismiss the tracked dialog when system dialogs are asked to
        // close.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissDialog();
        }
    };

    // adapter click
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.d(TAG, "onItemClick position=" + position);
        // 400ms 点击间隔
        long currentTime = SystemClock.elapsedRealtime();
        // Example: an accepted click at 1000 ms makes a click at 1300 ms (gap 300) be ignored,
        // while one at 1450 ms is accepted. lastClickTime moves only on accepted clicks, so the
        // gap is always measured from the last accepted one.
        if (Math.abs(currentTime - lastClickTime) < 400) {
            LogUtil.e(TAG, "onItemClick click to short!");
            return;
        }
        fabMenu.collapseMenu();
        lastClickTime = SystemClock.elapsedRealtime();
        // Uses the adapter field rather than the callback parameter to fetch the note.
        NoteModel note = this.adapter.getItem(position);

        presenter.onItemClick(note);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        fabMenu.collapseMenu();
        NoteModel note = this.adapter.getItem(position);
        // The presenter's answer decides whether the long click is consumed.
        return presenter.onItemLongClick(note);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        LogUtil.d(TAG, "onMenuItemClick item=" + item);
        fabMenu.collapseMenu();
        if (item.getItemId() == R.id.menu_search) {
            presenter.toggleMode();
        } else if (item.getItemId() == R.id.menu_add_dir) {
            presenter.onAddClick();
        } else if (item.getItemId() == R.id.menu_letter) {
            showLetterDialog();
        }
        // Returns true for every item id, including ids none of the branches match.
        return true;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setSearchVisible(boolean visible) {
        searchEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearch(String keyword) {
        // If the box is already shown, the current text and cursor are left as they are.
        if (searchEdit.getVisibility() == View.VISIBLE) return;
        setSearchVisible(true);
        searchEdit.requestFocus();
        searchEdit.setText(keyword);
        // Puts the cursor at the end; a null or empty keyword gives 0, since TextUtils.isEmpty
        // accepts null.
        searchEdit.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());
        KeyboardUtils.showKeyboard(searchEdit);
    }

    @Override
    public void hideSearch() {
        if (searchEdit.getVisibility() == View.GONE) return;
        // The text is cleared and focus dropped before the box is hidden and the keyboard closed.
        searchEdit.setText(null);
        searchEdit.clearFocus();
        setSearchVisible(false);
        KeyboardUtils.hide(searchEdit);
    }

    @Override
    public void setMoveBarVisible(boolean visible) {
        layoutMove.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMoveBar() {
        // The visibility check keeps the show animation from running again on a bar that is
        // already shown.
        if (layoutMove.getVisibility() == View.VISIBLE) return;
        ViewAnimationHelper.showView(layoutMove);
    }

    @Override
    public void hideMoveBar() {
        // Likewise, a bar that is already gone is not animated out again.
        if (layoutMove.getVisibility() == View.GONE) return;
        ViewAnimationHelper.hideView(layoutMove);
    }

    @Override
    public void setAddDirMenuVisible(boolean visible) {
        // The toolbar is null until initViews runs, so calls made before then do nothing.
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        if (menu == null) return;
        MenuItem item = menu.findItem(R.id.menu_add_dir);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public void setMenuVisible(boolean visible) {
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        // Returns early when hasVisibleItems already equals the request. For example, with one of
        // three items visible, setMenuVisible(true) changes nothing and the other two stay hidden.
        if ((menu == null) || (menu.hasVisibleItems() == visible)) return;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(visible);
        }
        updateMenuState();
    }

    @Override
    public void setSearchIcon(@DrawableRes int drawableRes) {
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        if (menu == null) return;
        MenuItem item = menu.findItem(R.id.menu_search);
        if (item != null) {
            item.setIcon(drawableRes);
        }
    }

    @Override
    public void setFabVisible(boolean visible) {
        fabMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        if (toolbar == null) return;
        toolbar.setNavigationIcon(icon);
    }

    @Override
    public void showNotes(List<NoteModel> notes) {
        // Replaces the whole list: it is cleared, then every given note is added.
        clearNotes();
        adapter.addAll(notes);
    }

    @Override
    public void removeNote(NoteModel note) {
        if (note == null || adapter == null) return;
        List<NoteModel> data = adapter.getData();
        // Looks up the adapter's own instance with the same id, so indexOf finds it even when the
        // caller passed a different object for that note. If no id matches, indexOf runs on the
        // passed note as given.
        for (NoteModel n : data) {
            if (n.id == note.id) {
                note = n;
                break;
            }
        }
        int position = data.indexOf(note);
        adapter.remove(position);
    }

    @Override
    public void clearNotes() {
        adapter.clearAll();
    }

    @Override
    public void showLoading() {
        // Null checks let the presenter call the state methods before initData has created the
        // adapter.
        if (adapter == null) return;
        adapter.showLoadingState();
    }

    @Override
    public void showEmpty() {
        if (adapter == null) return;
        adapter.showEmptyState();
    }

    @Override
    public void showLoadError() {
        if (adapter == null) return;
        adapter.showLoadFailedState();
    }

    @Override
    public void hideLoading() {
        if (adapter == null) return;
        adapter.clearState();
    }

    /**
     * Empty hook for subclasses, run whenever the more-actions dialog is dismissed.
     */
    protected void onMoreDismissed() {
    }

    @Override
    public void showMoreDialog(NoteModel note) {
        String del = getString(R.string.note_dialog_more_action_item_delete);
        String move = getString(R.string.note_dialog_more_action_item_move);
        String rename = getString(R.string.note_dialog_more_action_item_rename);
        // The lock label is chosen by the note's current lock state.
        String lock = note.isLocked() ?
                getString(R.string.note_dialog_more_action_item_unlock) :
                getString(R.string.note_dialog_more_action_item_lock);

        // The options list is built from the note's flags, so only the added labels are shown, in
        // the order they are added.
        List<String> operations = new ArrayList<>();
        if (note.canMove()) {
            operations.add(del);
        }
        if (note.canRename()) {
            operations.add(move);
        }
        if (note.canCopy() && note.isFolder()) {
            operations.add(rename);
        }
        if (note.isFolder()) {
            operations.add(lock);
        }
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.note_dialog_more_action_title))
                .setItems(operations, (dialog, which) -> {
                    LogUtil.d(TAG, " selected position is  " + which + " note id is " + note.id);
                    // which indexes the shown subset; the chosen label is compared back against
                    // the four labels, so the handler works for any subset.
                    String item = operations.get(which);
                    if (TextUtils.equals(item, del)) {
                        presenter.onItemAction(note, true);
                    } else if (TextUtils.equals(item, move)) {
                        presenter.startMove(note, true);
                    } else if (TextUtils.equals(item, rename)) {
                        presenter.onItemEdit(note);
                    } else if (TextUtils.equals(item, lock)) {
                        presenter.toggleLock(note);
                    }
                })
                .setOnDismissListener(dialog -> onMoreDismissed())
                .show();
    }

    /**
     * Left empty: no note action is handled here.
     */
    @Override
    public void onNoteAction(@Nullable NoteModel note, int action) {
    }

    @Override
    public void showDeleteDialog(NoteModel note) {
        // Skipped when the activity is gone or destroyed.
        if (isActivityDestroyed()) return;
        // Any earlier tracked dialog is closed first, so mDialog refers only to this one.
        dismissDialog();
        mDialog = new AlertDialog.Builder(mContext)
                .setIcon(R.drawable.ic_image_tip_alert)
                .setMessage(getActivity().getString(R.string.note_help_delete_tip, note.isFolder() ? "文件夹" : "备忘录"))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        presenter.deleteItem(note, true))
                .show();
    }

    @Override
    public void showRenameDialog(NoteModel note) {
        if (isActivityDestroyed()) return;
        dismissDialog();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_note_edit_dir, null);
        EditText editText = itemView.findViewById(R.id.edit);
        TextView title = itemView.findViewById(R.id.tv_note_edit_dir_tip);
        title.setText(getString(R.string.note_tip_change_folder));
        editText.setText(note.title);
        // Places the cursor after the existing title before the keyboard is shown.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(itemView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    // The trimmed text, which may be empty, goes straight to renameItem.
                    String title1 = editText.getText().toString().trim();
                    presenter.renameItem(note, title1);
                })
                .setOnDismissListener(dialog12 -> {
                    KeyboardUtils.hide(editText);
                    mDialog = null;
                })
                .show();
        // getWindow is used after show(), and the soft-input mode keeps the keyboard up while the
        // dialog is on screen.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mDialog = dialog;
    }

    @Override
    public void showCreateDirDialog() {
        if (isActivityDestroyed()) return;
        dismissDialog();

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_note_edit_dir, null);
        EditText editText = itemView.findViewById(R.id.edit);
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(itemView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    String title = editText.getText().toString().trim();
                    presenter.createFolder(title);
                })
                .setOnDismissListener(dialog12 -> {
                    KeyboardUtils.hide(editText);
                    mDialog = null;
                })
                .show();
        // The keyboard's Done key does what OK does and then closes the dialog itself; the dismiss
        // listener then hides the keyboard.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String title = editText.getText().toString().trim();
                presenter.createFolder(title);
                dismissDialog();
                return true;
            }
            return false;
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mDialog = dialog;
    }

    @Override
    public void showPasswordInput(NoteModel folder, int mode) {
        // The password overlay is created once, on first use, and reused for every later call.
        if (passwordLayout == null) {
            passwordLayout = new InputPswdLayout(mContext);
            passwordLayout.setOnEventListener(this);
        }
        // Detaching first prevents adding a view that already has a parent, which addView rejects
        // with an exception.
        hidePasswordInput();
        // The overlay is reset before the new mode and folder are set, so nothing from an earlier
        // entry carries over.
        passwordLayout.reset();
        passwordLayout.setMode(mode);
        passwordLayout.setModel(folder);
        topParent.addView(passwordLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hidePasswordInput() {
        // Removes the overlay only while it is attached; otherwise does nothing.
        if (passwordLayout != null && passwordLayout.getParent() != null) {
            topParent.removeView(passwordLayout);
        }
    }

    @Override
    public void onPasswordResult(boolean result, NoteModel folder) {
        presenter.onPasswordResult(result, folder);
    }

    @Override
    public void onForgetPassword() {
        // There is no account here to prove the owner by, so a forgotten password is not reset.
    }

    @Override
    public String getUserId() {
        // No user id is supplied; always null.
        return null;
    }

    @Override
    public int getCurrentCategory() {
        // The current category is whatever the floating menu reports.
        return fabMenu.getCurrentCategory();
    }

    @Override
    public void showBackground(LetterModel letter) {
        // The value 10 is passed through to NoteUtils.setBackgroundUri as given.
        NoteUtils.setBackgroundUri(getActivity(), letter.bgUri, noteListParent, 10);
    }

    @Override
    public void dismissDialog() {
        // The tracked dialog is dismissed if present, and the field is null afterward either way.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    public void showToast(int resId) {
        showToastText(getString(resId));
    }

    @Override
    public void showToastText(String text) {
        ToastUtils.show(getActivity(), text);
    }

    @Override
    public boolean isActivityDestroyed() {
        // getActivity is null once the fragment is detached, which also counts as destroyed.
        return getActivity() == null || getActivity().isDestroyed();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, and any open dialog is dismissed last.
        presenter.onDetach();
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Public entry for the host to restore the presenter's state and then update the menu.
     */
    public void resetState() {
        presenter.restoreState();
        updateMenuState();
    }

    /**
     * Tells the host whether the presenter consumed the back press; the navigation click also
     * calls this and ignores the result.
     */
    public boolean handleBackPress() {
        return presenter.onBackPressed();
    }

    @Override
    public Context getHostContext() {
        return mContext;
    }

    @Override
    public void showSuccessDialog(@StringRes int resId) {
        if (isActivityDestroyed()) return;
        dismissDialog();
        // dismissDialog has just set mDialog to null, so a new success dialog is built on every
        // call.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity())
                    .setIcon(getResources().getDrawable(R.drawable.ic_prompt_success_100dp))
                    .setMessage(resId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, null)
                    .setOnDismissListener(dialog -> onDialogDismissed(dialog))
                    .create();
        }
        mDialog.show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Clears the tracked dialog, then redraws every row through notifyDataSetChanged.
        mDialog = null;
        adapter.notifyDataSetChanged();
    }

    private void updateMenuState() {
        if (toolbar == null) return;
        Menu menu = toolbar.getMenu();
        if (menu == null) return;
    }

    private void showLetterDialog() {
        if (isActivityDestroyed()) return;
        dismissDialog();
        // A mutable holder is needed because the lambdas can only capture effectively final
        // locals; the button sets it and the dismiss listener reads it.
        BooleanRef confirmed = new BooleanRef(false);
        NoteSelectorLetterView view = new NoteSelectorLetterView(getActivity(), getAccentColor());
        // This local shadows the mDialog field, so the field is reached through
        // NoteListFragment.this.
        AlertDialog mDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {
                    LetterModel selectedLetter = view.getSelectedLetter();
                    confirmed.value = presenter.switchLetter(selectedLetter);
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> {
                    NoteListFragment.this.mDialog = null;
                    if (confirmed.value) {
                        onLetterConfirmed();
                    }
                })
                .show();

        // Lets subclasses adjust the dialog after it is shown, before it becomes the tracked
        // dialog.
        onDialogCreated(mDialog);
        NoteListFragment.this.mDialog = mDialog;
    }

    protected void onDialogCreated(@NonNull AlertDialog dialog) {
    }

    /**
     * Overridable color that is passed to the letter selector view.
     */
    protected int getAccentColor() {
        return getResources().getColor(R.color.noteColorPink);
    }
}
