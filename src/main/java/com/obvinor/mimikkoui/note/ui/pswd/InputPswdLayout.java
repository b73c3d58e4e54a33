/*
 * Full-screen password panel that sets, checks, changes or resets the note lock password and
 * reports the outcome to a listener. A host calls reset, setMode and setModel before showing it;
 * the confirm button or the keyboard's confirm key then routes the typed password by mode, either
 * into a two-entry set flow stored through SpHelper or into a check against the stored password.
 * Only close sends a result, with the bound model, to OnEventListener; failed checks leave the
 * panel open. On attach it applies the current letter's background and focuses the input after a
 * delay.
 */
package com.obvinor.mimikkoui.note.ui.pswd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.defaulthome.R;
import app.defaulthome.ClickUtils;
import app.defaulthome.KeyboardUtils;
import app.defaulthome.LetterModel;
import app.defaulthome.LogUtil;
import app.defaulthome.NoteDbManager;
import app.defaulthome.NoteModel;
import app.defaulthome.NoteUtils;
import app.defaulthome.SpHelper;
import app.defaulthome.ToastUtils;

public class InputPswdLayout extends RelativeLayout {
    private static final String TAG = "InputPswdLayout";

    /**
     * Debounce window in milliseconds that the confirm and forget handlers pass to
     * ClickUtils.isFastClick.
     */
    private static final long CLICK_INTERVAL = 200;

    public static final int MODE_SET_LOCK = 1;
    public static final int MODE_UNLOCK = 2;
    public static final int MODE_CHANGE_OLD = 3;
    public static final int MODE_CHANGE_NEW = 4;
    public static final int MODE_3 = 5;
    public static final int MODE_4 = 6;
    public static final int MODE_5 = 7;
    public static final int MODE_RESET = 8;
    public static final int VERIFY = 9;

    private OnEventListener eventListener;

    private ImageView backButton;
    private TextView titleView;
    private InputPswdView passwordInput;
    private TextView confirmButton;
    private TextView forgetButton;

    /**
     * Two-entry set flow: the first entry is stored here, and the next confirm must match it.
     */
    private boolean firstInputDone = false;
    private String firstPassword = null;
    private NoteModel model = null;

    /**
     * -1 means no mode; confirm then does nothing with non-empty input and updateHint leaves the
     * hint as it was.
     */
    private int mMode = -1;

    private NoteDbManager noteDatabase;

    public InputPswdLayout(@NonNull Context context) {
        this(context, null);
    }

    public InputPswdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPswdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        noteDatabase = NoteDbManager.getInstance();

        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_note_input_pswd, this);
        backButton = rootView.findViewById(R.id.iv_note_toolbar_back);
        titleView = rootView.findViewById(R.id.iv_note_toolbar_title);
        passwordInput = rootView.findViewById(R.id.view_input_pswd);
        confirmButton = rootView.findViewById(R.id.tv_pswd_input_complete);
        forgetButton = rootView.findViewById(R.id.tv_forget_pswd);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        forgetButton.setOnClickListener(this::onForgetClick);
        backButton.setOnClickListener(this::onBackClick);
        passwordInput.setOnKeyBoardListener(this::onKeyboardConfirm);
    }


    private void onConfirmClick(View view) {
        onClickConfirm();
    }

    private void onForgetClick(View view) {
        notifyForgetPassword();
    }

    private void onBackClick(View view) {
        close();
    }

    private void onKeyboardConfirm() {
        onClickConfirm();
    }

    /**
     * Mode decides the hint and whether the forget-password button shows.
     */
    public void setMode(int mode) {
        LogUtil.d(TAG, " setMode mode = " + mode);

        mMode = mode;
        updateHint();
        updateForgetVisibility();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    public void setModel(@NonNull NoteModel pswdModel) {
        LogUtil.d(TAG, " setModel model = " + pswdModel.toString());
        model = pswdModel;
        setTitle(model.title);
    }

    private void setTitle(@NonNull String title) {
        titleView.setText(title);
    }

    private void updateHint() {
        // Only the set, reset, change and unlock modes change the hint; VERIFY keeps whatever hint
        // is already shown.
        if (isSetLockMode() || isResetMode()) {
            passwordInput.setHintText(getContext().getString(R.string.note_input_pswd_hint_lock));
        } else if (isChangeMode() || isUnlockMode()) {
            passwordInput.setHintText(getContext().getString(R.string.note_input_pswd_hint_locked_or_unlock));
        }
    }

    private void updateForgetVisibility() {
        // Forget is hidden while a new password is being chosen, since there is nothing to recover
        // yet.
        forgetButton.setVisibility(isSetLockMode() || isResetMode() ? GONE : VISIBLE);
    }

    private void onClickConfirm() {
        if (ClickUtils.isFastClick(CLICK_INTERVAL)) {
            return;
        }

        String pswd = passwordInput.getPassword();
        if (!TextUtils.isEmpty(pswd)) {
            LogUtil.d(TAG, " onClickConfirm mode = " + mMode);
            if (isSetLockMode()) {
                setPassword(pswd);
            } else if (isChangeNewMode()) {
                setPassword(pswd);
            } else if (isChangeMode()) {
                verifyAndClose(pswd);
            } else if (isUnlockMode()) {
                verifyAndClose(pswd);
            } else if (isResetMode()) {
                setPassword(pswd);
            } else if (isVerifyMode()) {
                verifyAndClose(pswd);
            }
        } else {
            // An empty entry only shows an error toast and keeps the current mode.
            showErrorToast(R.string.input_pswd_error_imperfect);
        }
    }

    /**
     * A wrong password shows a toast inside checkPassword and the panel stays open for another
     * try.
     */
    private void verifyAndClose(String pswd) {
        if (!checkPassword(pswd)) {
            return;
        }

        close(true);
    }

    /**
     * First call stores the entry, switches the hint and clears the input; second call saves only
     * on a match. With 1234 then 1243 an error shows and 1234 is kept, so only the repeat has to
     * be typed again.
     */
    private void setPassword(String pswd) {
        if (firstInputDone) {
            if (!TextUtils.equals(firstPassword, pswd)) {
                showErrorToast(R.string.note_input_pswd_hint_lock_error);
            } else {
                if (eventListener != null) {
                    // The user id is recorded next to the password only when a listener supplies
                    // it.
                    SpHelper.setLockedUserId(getContext(), eventListener.getUserId());
                }
                SpHelper.setLockedPassword(getContext(), pswd);
                close(true);
            }
        } else {
            firstPassword = pswd;
            passwordInput.setHintText(getContext().getString(R.string.note_input_pswd_hint_lock_again));
            passwordInput.reset();
            firstInputDone = true;
        }
    }

    private boolean checkPassword(String pass) {
        if (!SpHelper.verifyPassword(pass, SpHelper.getLockedPassword(getContext()))) {
            showErrorToast(R.string.input_pswd_error);
            return false;
        }

        return true;
    }

    /**
     * Without a listener a forget tap is ignored before the debounce check.
     */
    private void notifyForgetPassword() {
        if (eventListener == null) {
            return;
        }

        if (ClickUtils.isFastClick(CLICK_INTERVAL)) {
            return;
        }

        eventListener.onForgetPassword();
    }

    /**
     * Clears every previous entry, then starts a two-entry set flow in MODE_RESET.
     */
    public void resetForVerify() {
        reset();
        setMode(MODE_RESET);
    }

    /**
     * Also drops the model, so a result reported before setModel carries null, which the list
     * presenter ignores.
     */
    public void reset() {
        passwordInput.reset();
        mMode = -1;
        model = null;
        firstPassword = null;
        firstInputDone = false;
    }

    private void showToast(String text) {
        ToastUtils.showText(getContext(), text);
    }

    private void showErrorToast(@StringRes int msgId) {
        ToastUtils.showRes(getContext(), msgId);
    }

    public boolean isSetLockMode() {
        return mMode == MODE_SET_LOCK;
    }

    public boolean isUnlockMode() {
        return mMode == MODE_UNLOCK;
    }

    public boolean isChangeMode() {
        // Every change-mode value counts here; onClickConfirm sets the new password for
        // MODE_CHANGE_NEW and verifies the stored one for the others.
        return isChangeOldMode() || isChangeNewMode() || isMode5() || isMode6() || isMode7();
    }

    public boolean isChangeOldMode() {
        return mMode == MODE_CHANGE_OLD;
    }

    public boolean isChangeNewMode() {
        return mMode == MODE_CHANGE_NEW;
    }

    public boolean isMode5() {
        return mMode == MODE_3;
    }

    public boolean isMode6() {
        return mMode == MODE_4;
    }

    public boolean isMode7() {
        return mMode == MODE_5;
    }

    public boolean isResetMode() {
        return mMode == MODE_RESET;
    }

    public boolean isVerifyMode() {
        return mMode == VERIFY;
    }

    /**
     * Hides the keyboard and reports the result; removing the panel is left to the listener.
     */
    private void close(boolean result) {
        passwordInput.clearFocus();
        KeyboardUtils.hide(passwordInput);

        if (eventListener != null) {
            eventListener.onPasswordResult(result, model);
        }
    }

    /**
     * Reports false, so the listener treats it as a cancel.
     */
    public void close() {
        close(false);
    }

    public interface OnEventListener {

        void onPasswordResult(boolean result, NoteModel folder);

        void onForgetPassword();

        String getUserId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        bindCurrentNote();

        // Focus and keyboard are delayed by 100 ms after attaching rather than requested right
        // away.
        postDelayed(this::focusInput, 100);
    }

    private void focusInput() {
        passwordInput.requestFocus();
        KeyboardUtils.showKeyboard(passwordInput);
    }

    private void bindCurrentNote() {
        String letterId = SpHelper.getLetterId(getContext());
        LetterModel currentLetter = noteDatabase.findLetter(getContext(), letterId);
        NoteUtils.setBackgroundUri(getContext(), currentLetter.bgUri, this, 10);
    }

}
