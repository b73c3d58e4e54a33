/*
 * A group of floating buttons that picks between two note categories and creates a note in the
 * current one. The main button expands or collapses a second button with a 200 ms slide and fade.
 * Tapping the second button collapses the menu and swaps the category. Tapping the main button
 * again collapses it with the category unchanged. The mode is read from preferences on inflation
 * and saved whenever the main icon refreshes, and the add button reports it to a listener as
 * category 0 or 1.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.defaulthome.R;
import app.defaulthome.ViewUtils;
import app.defaulthome.DrawableUtils;
import app.defaulthome.SpHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FloatingButtonMenu extends LinearLayout {

    private static final long ANIMATION_DURATION = 200;
    private static final int MODE_TODO = 0x01;
    private static final int MODE_NOTE_PAPER = 0x02;
    private FloatingActionButton hideNoteFab;
    private FloatingActionButton addFab;
    private Drawable todoIcon;
    private Drawable memoIcon;
    /**
     * Set true only when the expand animation ends and false when the collapse animation ends, so
     * it lags the visible state while an animation runs.
     */
    private boolean expanded;
    /**
     * The current expand or collapse animation. expand and collapse return early while it runs, so
     * taps during those 200 ms are ignored.
     */
    private Animator mAnimator;
    private FloatingActionButton toggleFab;
    private int mMode;
    OnCreateNoteListener createNoteListener;

    public FloatingButtonMenu(Context context) {
        this(context, null);
    }

    public FloatingButtonMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButtonMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are looked up by id here, so the menu must be inflated from XML with these three
        // buttons as children. Built only through a constructor, it has null buttons.
        findViews();
        setupIcons();
        setupClickListeners();
    }

    private void findViews() {
        toggleFab = findViewById(R.id.fab_menu_note_visible);
        hideNoteFab = findViewById(R.id.fab_menu_note_gone);
        addFab = findViewById(R.id.fab_menu_add);
    }

    private void setupIcons() {
        todoIcon = DrawableUtils.getDrawable(getContext(), R.drawable.ic_note_fab_menu_todo);
        memoIcon = DrawableUtils.getDrawable(getContext(), R.drawable.ic_note_fab_menu_memo);
        addFab.setImageDrawable(DrawableUtils.getDrawable(getContext(), R.drawable.ic_note_fab_menu_add_dir));
        mMode = SpHelper.getFabMenuStatus(getContext()) == 0 ? MODE_NOTE_PAPER : MODE_TODO;
        expanded = false;
        // The second button always starts hidden and the menu collapsed, whatever mode was saved.
        hideNoteFab.setVisibility(GONE);
        updateToggleFabIcon();
        updateHideFabIcon();
    }

    private void setupClickListeners() {
        toggleFab.setOnClickListener(this::onFabClick);
        hideNoteFab.setOnClickListener(this::onHideFabClick);
        addFab.setOnClickListener(this::onAddFabClick);
    }

    private void onFabClick(View view) {
        if (expanded) {
            collapse(true);
        } else {
            expand();
        }
    }

    private void onHideFabClick(View view) {
        collapse(false);
    }

    private void onAddFabClick(View view) {
        if (createNoteListener != null)
            createNoteListener.onCreateNote(getCurrentCategory());
    }

    private void setMode(@Mode int mode) {
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        updateToggleFabIcon();
    }

    private void updateHideFabIcon() {
        // The second button shows the icon of the other mode, the one it switches to.
        hideNoteFab.setImageDrawable(mMode == MODE_NOTE_PAPER ? todoIcon : memoIcon);
    }

    private void updateToggleFabIcon() {
        toggleFab.setImageDrawable(mMode == MODE_NOTE_PAPER ? memoIcon : todoIcon);
        SpHelper.setFabMenuStatus(getContext(), mMode == MODE_NOTE_PAPER ? 0 : 1);
    }

    private void expand() {
        if (isRunning() || expanded) {
            return;
        }
        cancelAnimation();
        // The second button's icon is refreshed only here, so a mode change shows on it the next
        // time it appears.
        updateHideFabIcon();
        mAnimator = createAnimator(hideNoteFab, true, this::onExpanded);
        mAnimator.start();
    }

    private void onExpanded() {
        expanded = true;
    }

    private void collapse(boolean transform) {
        if (isRunning() || !expanded) {
            return;
        }
        cancelAnimation();
        mAnimator = createAnimator(hideNoteFab, false, () -> onCollapsed(transform));
        mAnimator.start();
    }

    private void onCollapsed(boolean transform) {
        expanded = false;
        int newMode = MODE_NOTE_PAPER;
        if (transform) {
            newMode = mMode;
        } else {
            if (mMode == MODE_NOTE_PAPER) {
                newMode = MODE_TODO;
            }
        }
        // setMode returns early for an unchanged mode, so a plain collapse neither redraws the
        // icon nor saves preferences.
        setMode(newMode);
    }

    /**
     * Folds the menu without changing the mode. It does nothing when the menu is not expanded or
     * an animation is running.
     */
    public void collapseMenu() {
        collapse(true);
    }

    private void cancelAnimation() {
        if (isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;
    }

    private boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private Animator createAnimator(@NonNull final View view, final boolean expand,
                                    @Nullable Runnable afterAnimation) {
        // Expanding slides the view from 30 dp below its place up to its place while fading alpha
        // from 0 to 1. Collapsing plays the reverse.
        final int height = ViewUtils.dpToPx(getContext(), 30f);
        final int translateFrom = expand ? height : 0;
        final int translateTo = expand ? 0 : height;
        final float alphaFrom = expand ? 0 : 1, alphaTo = expand ? 1 : 0;

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateFrom, translateTo),
                PropertyValuesHolder.ofFloat(View.ALPHA, alphaFrom, alphaTo));

        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (expand) {
                    // Made visible at the start so the fade-in shows. On collapse the view is
                    // hidden only at the end, so the fade-out shows.
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    view.setVisibility(View.GONE);
                }
                // Runs after the visibility change, so onCollapsed sees the second button already
                // gone.
                if (afterAnimation != null) {
                    afterAnimation.run();
                }
            }
        });
        return animator;
    }

    public void setOnItemClickListener(OnCreateNoteListener listener) {
        createNoteListener = listener;
    }


    public int getCurrentCategory() {
        return mMode == MODE_NOTE_PAPER ? 0 : 1;
    }

    @IntDef({MODE_TODO, MODE_NOTE_PAPER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public interface OnCreateNoteListener {
        void onCreateNote(int category);
    }
}
