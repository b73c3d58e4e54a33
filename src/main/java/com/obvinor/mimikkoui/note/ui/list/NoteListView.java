/*
 * Lists the calls a note-list presenter makes on its screen. They cover the toolbar title,
 * navigation icon and menu; the search box and move bar; the list contents and its loading, empty
 * and error states; and dialogs for more actions, delete, rename, new folder and success. They
 * also cover the password overlay and host queries such as the current category and context.
 */
package com.obvinor.mimikkoui.note.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import app.defaulthome.LetterModel;
import app.defaulthome.NoteModel;

import java.util.List;

public interface NoteListView {
    void setTitle(String title);

    void setNavigationIcon(@Nullable Drawable navigationIcon);

    void setSearchVisible(boolean visible);

    /**
     * The text may be null.
     */
    void showSearch(@Nullable String text);

    void hideSearch();

    void setMoveBarVisible(boolean visible);

    void showMoveBar();

    void hideMoveBar();

    void setAddDirMenuVisible(boolean visible);

    void setMenuVisible(boolean visible);

    void setSearchIcon(@DrawableRes int drawableRes);

    void setFabVisible(boolean visible);

    /*  listView */
    void showNotes(List<NoteModel> notes);

    void removeNote(NoteModel note);

    void clearNotes();

    void showLoading();

    void showEmpty();

    void showLoadError();

    void hideLoading();

    /**
     * Offers the actions allowed for the given note.
     */
    void showMoreDialog(NoteModel note);

    void onNoteAction(@NonNull NoteModel note, int action);

    void showDeleteDialog(NoteModel note);

    void showRenameDialog(NoteModel note);

    void showCreateDirDialog();

    /**
     * The mode value is handed unchanged to the password overlay.
     */
    void showPasswordInput(NoteModel folder, int mode);

    void hidePasswordInput();

    int getCurrentCategory();

    void showBackground(LetterModel letter);

    void dismissDialog();

    void showToast(@StringRes int resId);

    void showToastText(String title);

    /**
     * Lets the presenter skip UI work once the host is gone.
     */
    boolean isActivityDestroyed();

    Context getHostContext();

    void showSuccessDialog(@StringRes int resId);
}
