/*
 * Runs the app hider's password screen as a state machine over States. It keeps the stored
 * password in the main preferences and the lock type, gesture or number, in the skin preferences.
 * Whole entries come in through checkPassword; number input also arrives one cell at a time
 * through bP, which joins four cells before calling checkPassword. checkPassword moves between
 * states and returns whether the entry was accepted. Every state change goes through setState,
 * which refreshes the status text, both button labels, the dot row and the button layout, so
 * patternType must be current before it is called.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.R;
import com.obvinor.mimikkoui.launcher3.customization.apphider.dots.DotsContainer;
import com.uchia.patternview.Cell;
import com.uchia.patternview.UltimatePatternView;
import com.uchia.patternview.rules.enums.PatternType;

import app.defaulthome.BackgroundExecutor;
import app.defaulthome.MRouter;
import app.defaulthome.Pref;
import app.defaulthome.PrefStore;
import app.defaulthome.SharedPrefsUtils;

import java.util.LinkedList;
import java.util.Objects;

public class PasswordController implements Cell.b, UltimatePatternView.d {

    private final Activity activity;
    /**
     * The stored password. An empty string means none has been set, and the screen then starts in
     * New.
     */
    private final Pref<String> savedPassword;
    /**
     * The lock type saved together with the password; it changes only when a new password is
     * confirmed.
     */
    private final Pref<PatternType> savedPatternType;

    private TextView statusText;
    private DotsContainer dotsContainer;
    private UltimatePatternView patternView;
    private Button leftButton;
    private Button rightButton;
    private FrameLayout buttonGroup;
    private States state;
    private static final String PASSWORD_KEY = "AppHiderPassword";
    private static final String LOCK_TYPE_KEY = "AppHiderLockType";
    /**
     * Number of number-pad entries joined into one password.
     */
    private static final int PATTERN_LENGTH = 4;
    /**
     * Holds the first entry made in New until NewConfirm compares the second entry against it.
     */
    private String firstInput;
    /**
     * Number entries collected so far, in input order.
     */
    private LinkedList<String> inputCells = new LinkedList<>();
    /**
     * The current input type, which can differ from the saved type while a new password is being
     * set.
     */
    private PatternType patternType = PatternType.Gesture;

    public static final boolean DEBUG_MODE = false;

    PasswordController(Activity activity) {
        this.activity = activity;
        this.leftButton = activity.findViewById(R.id.button);
        leftButton.setOnClickListener(this::onLeftButtonClick);
        this.rightButton = activity.findViewById(R.id.change_pwd);
        rightButton.setOnClickListener(this::onRightButtonClick);
        this.statusText = activity.findViewById(R.id.status_text);
        this.dotsContainer = activity.findViewById(R.id.dot_container);
        this.buttonGroup = activity.findViewById(R.id.buttonGroup);
        this.patternView = activity.findViewById(R.id.pattern_view);
        patternView.setOnPatternSelectedListener(this);
        this.savedPassword = PrefStore.create(SharedPrefsUtils.getMainPrefs(activity)).getString(PASSWORD_KEY, "");
        this.savedPatternType = SharedPrefsUtils.getSkinPrefs(activity).getEnum(LOCK_TYPE_KEY, PatternType.Gesture, PatternType.class);
        this.patternType = this.savedPatternType.get();
        // Views and patternType are assigned before this point because setState writes to every
        // view and reads patternType.
        if (isPasswordEmpty()) {
            setState(States.New);
        } else {
            setState(States.Normal);
        }
        patternView.setPatternType(patternType);
        patternView.a(3, 2, this::click);
    }

    private void onLeftButtonClick(View view) {
        switchPatternMode();
    }

    private void onRightButtonClick(View view) {
        toggleResetState();
    }

    /**
     * Labels the left button with the other input type: the number option in gesture mode and the
     * gesture option in number mode. NewConfirm and Reset get an empty label.
     */
    public String getSwitchTypeText() {
        switch (getState()) {
            case New:
            case Normal:
            case SwitchPatternMode:
                return patternType == PatternType.Gesture ? activity.getString(R.string.app_hider_number_choice) : activity.getString(R.string.app_hider_gesture_choice);
            default:
                return "";
        }
    }

    /**
     * The right button cancels in SwitchPatternMode and Reset and offers a password change in
     * every other state.
     */
    private String getRightButtonText() {
        switch (getState()) {
            case SwitchPatternMode:
            case Reset:
                return activity.getString(R.string.app_hider_cancel);
            default:
                return activity.getString(R.string.app_hider_change_password);
        }
    }

    public String getStatusText() {
        switch (getState()) {
            case New:
                return activity.getString(R.string.app_hider_setup_password);
            case Normal:
                return patternType == PatternType.Gesture ? activity.getString(R.string.app_hider_input_password_gesture) : activity.getString(R.string.app_hider_input_password_number);
            case SwitchPatternMode:
                // With no stored password, the setup prompt replaces the prompt for the previous
                // password.
                if (isPasswordEmpty()) {
                    return activity.getString(R.string.app_hider_setup_password);
                }
                return patternType == PatternType.Gesture ? activity.getString(R.string.app_hider_input_prev_password_gesture) : activity.getString(R.string.app_hider_input_prev_password_number);
            case NewConfirm:
                return activity.getString(R.string.app_hider_confirm_password);
            case Reset:
                return activity.getString(R.string.app_hider_reset_password);
            default:
                return "";
        }
    }

    public States getState() {
        return state;
    }

    public void setState(States state) {
        this.state = state;
        statusText.setText(getStatusText());
        leftButton.setText(getSwitchTypeText());
        rightButton.setText(getRightButtonText());
        dotsContainer.setVisibility(patternType == PatternType.Gesture ? View.INVISIBLE : View.VISIBLE);
        // Passes the new state, which updateButtons receives as prevState.
        updateButtons(state);
    }

    /**
     * In New, Reset and SwitchPatternMode only one button stays visible, and it is centred. In
     * Normal with a stored password, both buttons show, aligned left and right. Example: in New
     * the right button is gone and the left is centred; in Reset the left is gone and the right is
     * centred. With no stored password the right button is hidden in every state.
     */
    private void updateButtons(States prevState) {
        boolean isEmpty = isPasswordEmpty();
        rightButton.setVisibility(getState() == States.New
                || getState() == States.NewConfirm || isEmpty ? View.GONE : View.VISIBLE);
        leftButton.setVisibility(getState() == States.Reset
                || getState() == States.SwitchPatternMode ? View.GONE : View.VISIBLE);
        if (prevState == States.New || isEmpty) {
            ((FrameLayout.LayoutParams) leftButton.getLayoutParams()).gravity = Gravity.CENTER;
            buttonGroup.requestLayout();
        } else if (prevState == States.Reset
                || prevState == States.SwitchPatternMode) {
            ((FrameLayout.LayoutParams) rightButton.getLayoutParams()).gravity = Gravity.CENTER;
            buttonGroup.requestLayout();
        } else {
            ((FrameLayout.LayoutParams) leftButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            ((FrameLayout.LayoutParams) rightButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            buttonGroup.requestLayout();
        }
    }

    private void resetInput() {
        // Number input is cleared here directly; gesture input goes to the pattern view's Sp call
        // instead.
        if (patternType == PatternType.Number) {
            dotsContainer.setDotsToInputState(0);
            inputCells.clear();
        } else {
            patternView.Sp();
        }
    }

    /**
     * Right-button action: Normal enters Reset, and Reset or SwitchPatternMode goes back to
     * Normal. New and NewConfirm fall through unchanged, and the button is hidden in those states.
     */
    public void toggleResetState() {
        switch (getState()) {
            case Normal:
                setState(States.Reset);
                resetInput();
                break;
            case SwitchPatternMode:
            case Reset:
                setState(States.Normal);
                resetInput();
        }
    }

    /**
     * With no stored password, the type switches at once and setup restarts. Otherwise the old
     * password must first be entered in SwitchPatternMode.
     */
    private void switchPatternMode() {
        if (isPasswordEmpty()) {
            toggleInputType();
            setState(States.New);
        } else {
            resetInput();
            setState(States.SwitchPatternMode);
        }
    }

    /**
     * Flips between Gesture and Number and reconfigures the pattern view; the saved type stays as
     * it is until a new password is confirmed.
     */
    private void toggleInputType() {
        patternType = patternType == PatternType.Gesture ? PatternType.Number : PatternType.Gesture;
        patternView.setPatternType(patternType);
        patternView.a(3, 2, this::click);
    }

    private boolean isPasswordEmpty() {
        return TextUtils.isEmpty(savedPassword.get());
    }

    /**
     * Returns whether the entry is accepted in the current state and moves to the next state. On
     * the path New, NewConfirm, Normal, the password and type are saved only when both entries
     * match. Reset and SwitchPatternMode lead back to New after the old password, so the old
     * password stays stored until a new one is confirmed.
     */
    boolean checkPassword(String password) {
        // Outside Normal, number input is cleared before the state changes, so the next entry
        // starts from zero dots.
        if (getState() != States.Normal && patternType == PatternType.Number) {
            dotsContainer.setDotsToInputState(0);
            inputCells.clear();
        }
        switch (getState()) {
            case New:
                this.firstInput = password;
                setState(States.NewConfirm);
                return true;
            case Normal:
                if (Objects.equals(savedPassword.get(), password)) {
                    // Sets RESULT_OK, opens the hidden-app list, then finishes this screen after a
                    // delay of 500 through BackgroundExecutor.
                    activity.setResult(Activity.RESULT_OK);
                    MRouter.getInstance().build("/apphider/main").navigate(activity);
                    BackgroundExecutor.postDelayed(this::finishActivity, 500);
                    return true;
                } else {
                    // On a mismatch, clearInput is passed as the dot animation's callback rather
                    // than clearing at once.
                    dotsContainer.animateDotsIn(this::clearInput);
                }
                return false;
            case SwitchPatternMode:
                String savedPwd = savedPassword.get();
                // With no stored password, any entry is accepted here.
                if (TextUtils.isEmpty(savedPwd) || Objects.equals(savedPwd, password)) {
                    toggleInputType();
                    setState(States.New);
                    return true;
                }
                // A wrong old password is refused: the type stays and the entry shows as wrong.
                setState(States.Normal);
                return false;
            case NewConfirm:
                if (Objects.equals(firstInput, password)) {
                    savedPassword.set(password);
                    savedPatternType.set(patternType);
                    setState(States.Normal);
                    return true;
                } else {
                    // A mismatched confirmation drops back to New, and the next entry overwrites
                    // firstInput.
                    setState(States.New);
                    return false;
                }
            case Reset:
                if (Objects.equals(savedPassword.get(), password)) {
                    setState(States.New);
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    private void finishActivity() {
        activity.finish();
    }

    private void clearInput() {
        dotsContainer.setDotsToInputState(0);
        inputCells.clear();
    }

    /**
     * Adds one entry and one dot per call. When the fourth entry arrives, the entries are joined
     * in order and passed to checkPassword, whose result is not used here; for example, 1, 2, 3, 4
     * become "1234". A call made while four entries are already held is ignored until
     * checkPassword or clearInput empties the list.
     */
    @Override
    public void bP(String s) {
        if (inputCells.size() + 1 > PATTERN_LENGTH) return;
        if (inputCells.size() < PATTERN_LENGTH) {
            inputCells.add(s);
            dotsContainer.addInputDot();
            if(inputCells.size() < PATTERN_LENGTH) return;
        }
        StringBuilder builder = new StringBuilder();
        for(String input : inputCells) {
            builder.append(input);
        }
        checkPassword(builder.toString());
    }

    /**
     * Undoes the latest entry and its dot, whichever cell was pressed; with nothing entered it
     * does nothing.
     */
    @Override
    public void click(Cell cell) {
        if (inputCells.isEmpty()) return;
        dotsContainer.removeInputDot();
        inputCells.removeLast();
    }
}
