/*
 * Drives a note list screen: it tracks a display mode (normal, search or move), a category and the
 * id of the folder being shown, and pushes titles, icons, menus and note lists to a NoteListView.
 * changeMode is the hub: it resets the shared bars and icons, clears searchFolderId, then enters
 * the chosen mode, and normal and move mode reload the list through refreshList. refreshList uses
 * currentParentId and mMode to pick between the cached preset root list and database children, and
 * sets currentFolder, which openFolder and onBackPressed later use to climb back up. Locked
 * folders go through showPasswordInput, and onPasswordResult uses the remembered passwordMode to
 * either open the folder or change its locked flag. onAttach must run first, since it sets
 * noteDatabase.
 */
package com.obvinor.mimikkoui.note.ui.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;

import com.obvinor.mimikkoui.note.ui.pswd.InputPswdLayout;

import app.defaulthome.R;
import app.defaulthome.LetterModel;
import app.defaulthome.LogUtil;
import app.defaulthome.NoteDbManager;
import app.defaulthome.NoteModel;
import app.defaulthome.NoteUtils;
import app.defaulthome.SpHelper;

import java.util.Iterator;
import java.util.List;

public class NoteListPresenter {
    private static final String TAG = "NoteListPresenter";
    private static final int CATEGORY_FOLDER = 2;
    private static final int CATEGORY_NOTE = 1;
    private static final int CATEGORY_TODO = 3;
    private static final int CATEGORY_ALARM = 4;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_SEARCH = 1;
    private static final int MODE_MOVE = 2;

    private NoteListView view;
    private NoteDbManager noteDatabase;

    /**
     * Decides whether folder creation is offered and whether new folders are plain or encrypted;
     * it stays CATEGORY_NOTE while the root list is shown.
     */
    private int category = CATEGORY_NOTE;
    /**
     * -200 marks the root list of preset entries; any other value is the id of the folder whose
     * children are listed.
     */
    private long currentParentId = -200L;
    /**
     * Id of the first result opened during a search, so back from that folder returns to the
     * result list; -1 means none yet.
     */
    private long searchFolderId = -1L;
    /**
     * Note chosen for moving; -1 means none. refreshList hides it in move mode so it is not
     * offered as its own destination.
     */
    private long movingNoteId = -1L;
    /**
     * Selected letter (background) id; null until checkLetter first reads it from SpHelper.
     */
    private String letterId = null;
    private NoteModel currentFolder = null;
    /**
     * Preset root entries, loaded once and then reused, so removing the tutorial entry from it
     * lasts for the life of this presenter.
     */
    private List<NoteModel> rootList;
    private int mMode = MODE_NORMAL;
    private String searchKeyword = null;
    /**
     * The InputPswdLayout mode of the password screen on show; a folder whose password was just
     * verified opens once without asking again.
     */
    private int passwordMode = -1;
    /**
     * Single-use pass: onItemClick resets it to -1 as soon as a click gets past the lock check, so
     * the next open of the same locked folder asks again.
     */
    private long verifiedFolderId = -1L;

    public NoteListPresenter(@NonNull NoteListView view) {
        this.view = view;
    }

    // 生命周期
    public void onAttach(Context context) {
        // Every later database call uses this field, so no other method should run before
        // onAttach.
        noteDatabase = NoteDbManager.getInstance();

        // init view
        view.setSearchVisible(mMode == MODE_SEARCH);
        view.setMoveBarVisible(mMode == MODE_MOVE);

        // UI
        setTitle(R.string.note_app_name);
    }

    public void onDetach() {
    }

    // 界面操作
    private void setTitle(@NonNull String title) {
        view.setTitle(title);
    }

    private void setTitle(@StringRes int resId) {
        // Resolves the string resource through the host context before handing plain text to the
        // view.
        setTitle(view.getHostContext().getString(resId));
    }

    // 对外操作
    public void refresh() {
        // Re-entering the current mode rebuilds the screen and also clears searchFolderId.
        changeMode(mMode);
    }

    public void onItemClick(@NonNull NoteModel model) {
        if (model == null) {
            return;
        }

        // A locked folder opens only when its id matches the one just verified; otherwise the
        // password panel is shown in VERIFY mode and the click ends here.
        if (model.isFolder() && model.isLocked() && model.id != verifiedFolderId) {
            showPasswordInput(model, InputPswdLayout.VERIFY);
            return;
        }
        verifiedFolderId = -1L;

        // Only the first item opened from the search results is recorded, so deeper navigation
        // keeps the way back to the results.
        if (mMode == MODE_SEARCH && searchFolderId == -1L) {
            searchFolderId = model.id;
        }

        // In move mode files are also sent to openFolder, which ignores anything that is not a
        // folder, so only folders can be browsed as destinations.
        if (mMode == MODE_MOVE || !model.isFile()) {
            openFolder(model);
        } else {
            openEditor(model);
        }
    }

    /**
     * Returns true only when the more-actions dialog was shown, which happens only in normal mode
     * for items that pass hasFlagRestriction.
     */
    public boolean onItemLongClick(@NonNull NoteModel model) {
        if (mMode != MODE_NORMAL) {
            return false;
        }

        if (view.isActivityDestroyed()) {
            return false;
        }

        LogUtil.d(TAG, " onItemLongClick model" + model);
        if (!model.hasFlagRestriction()) {
            view.showToast(R.string.note_no_operational_tip);
            return false;
        }

        view.dismissDialog();
        view.showMoreDialog(model);

        return true;
    }

    /**
     * Locking sets the password first when none is stored; unlocking asks for it.
     */
    public void toggleLock(@NonNull NoteModel model) {
        if (model.isLocked()) {
            showPasswordInput(model, InputPswdLayout.MODE_UNLOCK);
        } else if (SpHelper.getLockedPassword(view.getHostContext()) == null) {
            showPasswordInput(model, InputPswdLayout.MODE_SET_LOCK);
        } else {
            setLocked(model, true);
        }
    }

    private void showPasswordInput(NoteModel model, int mode) {
        // Remembered so onPasswordResult can tell what the password screen was for after it
        // closes.
        passwordMode = mode;
        view.showPasswordInput(model, mode);
    }

    public void onPasswordResult(boolean result, @Nullable NoteModel folder) {
        view.hidePasswordInput();
        // A cancelled panel reports false and a reset panel can report a null folder; both only
        // hide the panel.
        if (!result || folder == null) {
            return;
        }

        // VERIFY records the folder id and replays the click, which now passes the lock check;
        // MODE_SET_LOCK locks and any other mode, such as MODE_UNLOCK, unlocks.
        if (passwordMode == InputPswdLayout.VERIFY) {
            verifiedFolderId = folder.id;
            onItemClick(folder);
        } else {
            setLocked(folder, passwordMode == InputPswdLayout.MODE_SET_LOCK);
        }
    }

    /**
     * Changes the flag on the model, persists it with touchNote and reloads the visible list.
     */
    private void setLocked(NoteModel model, boolean locked) {
        model.locked = locked;
        noteDatabase.touchNote(model);
        refreshList();
    }

    public void onItemPreview(@NonNull NoteModel model) {

    }

    public void toggleMode() {
        changeMode(mMode == MODE_NORMAL ? MODE_SEARCH : MODE_NORMAL);
    }

    public void onAddClick() {
        if (mMode == MODE_NORMAL && (category == CATEGORY_FOLDER || category == CATEGORY_TODO)) {
            view.showCreateDirDialog();
        }
    }

    public void createFolder(@NonNull String name) {
        if (TextUtils.isEmpty(name)) {
            view.showToastText("文件夹名称不能为空~");
            return;
        }

        NoteModel folder;
        if (category == CATEGORY_FOLDER) {
            folder = noteDatabase.createFolder(currentParentId, name);
        } else {
            folder = noteDatabase.createEncryptedFolder(currentParentId, name);
        }
        // The created model is stored by a separate insert before the list is reloaded.
        noteDatabase.insertNote(folder);

        refreshList();
    }

    public void onItemEdit(@NonNull NoteModel model) {
        view.showRenameDialog(model);
    }

    /**
     * Records the note to move, then move mode lets the user browse to a destination that
     * confirmMove uses.
     */
    public void startMove(@NonNull NoteModel model, boolean isEncrypted) {
        movingNoteId = model.id;
        changeMode(MODE_MOVE);
    }

    public void onItemAction(@NonNull NoteModel model, boolean isEncrypted) {
        view.showDeleteDialog(model);
    }

    public void deleteItem(@NonNull NoteModel model, boolean isEncrypted) {
        boolean success;
        // -11 is the preset delete-memo tutorial entry, which only lives in the root list
        if (model.id == -11L) {
            // Removing from the cached root list and setting the shown flag keeps loadRootList
            // from showing the tutorial entry again.
            success = rootList.remove(model);
            SpHelper.setDeleteMemoInstrShown(view.getHostContext(), true);
        } else {
            success = noteDatabase.deleteNote(model);
        }
        // Success removes just that row from the view without reloading the whole list.
        if (success) {
            view.removeNote(model);
        } else {
            view.showToastText("删除失败了...");
        }
    }

    public void renameItem(@NonNull NoteModel model, String name) {
        if (TextUtils.isEmpty(name)) {
            view.showToast(R.string.note_dir_name_empty);
            return;
        }

        // The database is written and the list reloaded only when the title really changes.
        if (!TextUtils.equals(name, model.title)) {
            model.title = name;
            noteDatabase.touchNote(model);
            refreshList();
        }
    }

    public void search(@NonNull String keyword) {
        LogUtil.d(TAG, " doSearch name " + keyword);
        // An empty keyword keeps the previous results and the stored searchKeyword.
        if (TextUtils.isEmpty(keyword)) {
            view.hideLoading();
            return;
        }

        searchKeyword = keyword;

        view.showEmpty();

        // Searches all notes by keyword, independent of the folder being shown.
        List<NoteModel> results = noteDatabase.searchNotes(keyword);
        view.showNotes(results);
    }

    public void confirmMove() {
        // The destination is the folder being browsed in move mode, currentParentId.
        NoteModel offlineFolder = noteDatabase.getNote(movingNoteId);
        noteDatabase.moveNote(offlineFolder, currentParentId);

        changeMode(MODE_NORMAL);

        movingNoteId = -1L;
    }

    public void exitMode() {
        changeMode(MODE_NORMAL);
    }

    /**
     * Central mode switch; every caller, including refresh and exit, goes through it so bars,
     * menu, icons and the list agree with mMode.
     */
    public void changeMode(int targetMode) {
        LogUtil.d(TAG, "changeToModeRefresh mode=" + targetMode);
        mMode = targetMode;

        view.hideSearch();
        view.setMoveBarVisible(false);

        view.setMenuVisible(mMode != MODE_MOVE);

        updateAddButton();
        updateAddMenu();
        updateMenuIcon();
        updateNavigationIcon();

        // Cleared on every mode change, so back from a search folder only returns to results
        // within one search session.
        searchFolderId = -1L;

        if (mMode == MODE_NORMAL) {
            enterNormalMode();
        } else if (mMode == MODE_SEARCH) {
            enterSearchMode();
        } else if (mMode == MODE_MOVE) {
            enterMoveMode();
        }
    }

    public void openFolder(@NonNull NoteModel model) {
        if (!model.isFolder()) {
            return;
        }

        // The folder id is never -200, so the category comes from the folder's cate value.
        updateCategory(model, model.id);

        // Opening the folder that is already current climbs one level: with currentFolder id 7 and
        // parentId 3, opening id 7 lists folder 3's children.
        if ((currentFolder != null && model.id == currentFolder.id)) {
            currentParentId = currentFolder.parentId;
        } else {
            currentParentId = model.id;
        }

        updateNavigationIcon();

        refreshList();
    }

    /**
     * Saves the letter and repaints the background; returns true when its id differs from the
     * previous letterId.
     */
    public boolean switchLetter(@NonNull LetterModel letter) {
        String oldLetterId = letterId;
        saveLetterId(view.getHostContext(), letter.id);
        view.showBackground(letter);
        return !TextUtils.equals(oldLetterId, letter.id);
    }

    public void updateAddButton() {
        view.setFabVisible(mMode == MODE_NORMAL);
    }

    public boolean onBackPressed() {
        // At the root or a preset folder, back in search mode returns to normal mode, while in
        // move mode it stays and shows a toast; either way the press is consumed.
        if ((currentParentId == -100L || currentParentId == -200L || currentParentId == -101L || currentParentId == -102L) && (mMode == MODE_SEARCH || mMode == MODE_MOVE)) {
            if (mMode == MODE_SEARCH) {
                changeMode(MODE_NORMAL);
            } else {
                view.showToastText("当前文件夹已是最顶级");
            }
            return true;
        }

        // With no current folder there is nowhere to climb, so false lets the host handle back.
        if (currentFolder == null) {
            return false;
        }

        // Leaving the first folder opened from the results drops back to the root and reruns the
        // last search.
        if (mMode == MODE_SEARCH && currentParentId == searchFolderId) {
            searchFolderId = -1L;
            currentParentId = -200L;
            currentFolder = null;
            search(searchKeyword);
            return true;
        }

        // Climbs one level and derives the category from the folder being left, with the new
        // parent id.
        currentParentId = currentFolder.parentId;
        updateCategory(currentFolder, currentParentId);
        updateNavigationIcon();
        refreshList();

        return true;
    }

    public void restoreState() {
        // True when the letter id was first loaded or had to fall back, so the background is only
        // repainted then.
        boolean letterChanged = checkLetter(view.getHostContext());
        if (letterChanged) {
            LogUtil.d(TAG, "pendingAction: note letter changed, letterId = " + letterId);
            LetterModel letter = noteDatabase.findLetter(view.getHostContext(), letterId);
            view.showBackground(letter);
        }

        // Sets the mode directly, without changeMode, so no view update or reload happens here.
        mMode = MODE_NORMAL;
    }

    private void refreshList() {
        List<NoteModel> list;
        // The preset root list is used only in normal mode; search and move at the root list the
        // database children of -200 instead.
        if (mMode == MODE_NORMAL && currentParentId == -200L) {
            list = loadRootList();
        } else {
            list = noteDatabase.listChildren(currentParentId);
        }

        if (currentParentId != -200L) {
            NoteModel folder;
            // -100, -101 and -102 are preset folders that are not stored in the database
            if (currentParentId == -100L || currentParentId == -101L ||
                    currentParentId == -102L) {
                folder = NoteUtils.findPresetNote(view.getHostContext(), currentParentId);
            } else {
                folder = noteDatabase.getNote(currentParentId);
            }
            // If the folder is not found currentFolder becomes null and the title is left as it
            // was.
            currentFolder = folder;
            if (folder != null) {
                setTitle(folder.title);
            }
        } else {
            currentFolder = null;
            if (mMode == MODE_MOVE) {
                setTitle(R.string.note_text_selection_mvoe_dir);
            } else if (mMode == MODE_SEARCH) {
                setTitle(R.string.note_app_name_search);
            } else {
                setTitle(R.string.note_app_name);
            }
        }

        // The moving note is taken out of the list shown, so it cannot be picked as its own
        // target.
        if (mMode == MODE_MOVE && movingNoteId != -1L) {
            Iterator<NoteModel> sourceIt = list.iterator();
            NoteModel s;
            while (sourceIt.hasNext()) {
                s = sourceIt.next();
                if (s.id == movingNoteId) {
                    sourceIt.remove();
                }
            }
        }

        // An empty list shows the empty state first and is still passed to showNotes.
        if (list.size() <= 0) {
            view.showEmpty();
        }

        view.showNotes(list);
    }

    private void enterNormalMode() {
        setTitle(R.string.note_app_name);
        searchKeyword = null;
        refreshList();
    }

    private void enterSearchMode() {
        setTitle(R.string.note_app_name_search);
        view.hideLoading();
        view.clearNotes();
        view.showSearch(searchKeyword);
        if (!TextUtils.isEmpty(searchKeyword)) {
            search(searchKeyword);
        }
    }

    private void enterMoveMode() {
        setTitle(R.string.note_text_selection_mvoe_dir);
        this.searchKeyword = null;
        view.showMoveBar();
        refreshList();
    }

    private void updateNavigationIcon() {
        // The back icon is hidden only at the root in normal mode; every other place can navigate
        // back.
        Drawable navigationIcon = (mMode == MODE_NORMAL && currentParentId == -200L) ? null :
                AppCompatResources.getDrawable(view.getHostContext(), R.drawable.ic_note_actionbar_back);
        view.setNavigationIcon(navigationIcon);
    }

    private void updateAddMenu() {
        view.setAddDirMenuVisible(mMode == MODE_NORMAL && (category == CATEGORY_FOLDER || category == CATEGORY_TODO));
    }

    private void updateMenuIcon() {
        view.setSearchIcon(mMode == MODE_SEARCH ? R.drawable.ic_note_menu_file_list : R.drawable.ic_note_menu_search);
    }

    private void updateCategory(@NonNull NoteModel model, long parentId) {
        LogUtil.d(TAG, " changeCategory mode = " + model);

        int cate = CATEGORY_NOTE;
        if (parentId != -200L) {
            if (model.cate == 0) {
                cate = CATEGORY_FOLDER;
            } else if (model.cate == 1) {
                cate = CATEGORY_TODO;
            } else {
                cate = CATEGORY_ALARM;
            }
        }

        LogUtil.d(TAG, " changeCategory cate = " + cate + " mCategory = " + category);

        if (cate == category) {
            return;
        }

        category = cate;
        updateAddMenu();
    }

    /**
     * Returns true when letterId had to be read from SpHelper or the stored letter no longer
     * exists.
     */
    private boolean checkLetter(Context context) {
        boolean change = false;
        if (letterId == null) {
            change = true;
            letterId = SpHelper.getLetterId(context);
        }

        LetterModel selectedLetter = noteDatabase.findLetter(view.getHostContext(), letterId);
        if (selectedLetter == null) {
            change = true;
            // fall back to the default letter
            saveLetterId(context, "10000");
        }

        return change;
    }

    /**
     * Skips the write when the id is unchanged, and keeps the field and SpHelper in step
     * otherwise.
     */
    private void saveLetterId(Context context, String id) {
        if (TextUtils.equals(id, letterId)) {
            return;
        }

        letterId = id;
        SpHelper.setLetterId(context, letterId);
    }

    private List<NoteModel> loadRootList() {
        if (rootList == null) {
            rootList = NoteUtils.loadPresetNotes(view.getHostContext());
        }

        NoteModel tutorialModel = null;
        for (NoteModel m : rootList) {
            // Child counts are recounted from the database on every load, so the cached entries
            // show current numbers.
            m.childNum = noteDatabase.countChildren(m.id);
            if (m.id == -11L) {
                tutorialModel = m;
            }
        }

        // The tutorial entry is dropped from the cache once its shown flag is set.
        if (tutorialModel != null && SpHelper.isDeleteMemoInstrShown(view.getHostContext())) {
            rootList.remove(tutorialModel);
        }

        return rootList;
    }

    /**
     * A null model means a new note: the parent comes from currentParentId and the type from the
     * view's current category.
     */
    public void openEditor(@Nullable NoteModel model) {
        LogUtil.d(TAG, " model = " + model);
        long parentId = model == null ? currentParentId : model.parentId;
        int cate = model == null ? view.getCurrentCategory() : model.cate;
        long id = model == null ? -1L : model.id;
        String action = cate == 0 || cate == 2 ? "com.mimikkoui.obvinor.note.editor" : "com.mimikkoui.obvinor.note.todo_edit";
        long finalParentId = -100L;

        if (category == CATEGORY_FOLDER) {
            if (cate == 0) {
                finalParentId = parentId == -200L ? -100L : parentId;
            } else {
                finalParentId = -101L;
            }
        } else if (category == CATEGORY_TODO) {
            if (cate == 1) {
                finalParentId = parentId == -200L ? -101L : parentId;
            } else {
                finalParentId = -100L;
            }
        } else {
            finalParentId = cate == 0 ? -100L : -101L;
        }

        // The host context must be an Activity, or this cast throws.
        SpHelper.startNoteActivity((Activity) view.getHostContext(), action, id, finalParentId);
    }
}
