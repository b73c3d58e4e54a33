/*
 * Builds one AnimatorSet that slides and fades the list's visible rows in or out with a stagger,
 * plus a fade of the whole container. Orientation 1 counts as vertical: rows are walked from last
 * to first and slide down, into place on enter and out of place on exit. In any other orientation
 * rows are walked first to last and slide up. The optional end action runs when the whole set
 * ends.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.defaulthome.ViewUtils;

/**
 * Package: com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu
 */
public class QuickMenuAnimator {
    private static final int DURATION = 200;

    public static Animator createAnimator(int orientation, boolean enter, @NonNull View container, @NonNull RecyclerView recyclerView, @Nullable Runnable endAction) {
        AnimatorSet animatorSet = new AnimatorSet();
        boolean isVertical = orientation == 1;
        int translationYFrom = 0;
        // Signed 70dp offset: negative (upward) for a vertical enter and for a non-vertical exit,
        // positive otherwise.
        int translationYTo = ViewUtils.dpToPx(container.getContext(), 70.0F) * ((isVertical && enter || !isVertical && !enter) ? -1 : 1);
        float alphaFrom = enter ? 0 : 1f;
        float alphaTo = enter ? 1f : 0;
        // Enter animates from the offset to 0, exit from 0 to the offset; for example, a vertical
        // enter runs from -70dp to 0.
        translationYFrom = enter ? translationYTo : 0;
        translationYTo = enter ? 0 : translationYTo;

        int itemAnimDuration = DURATION;
        // Grows once any child is animated; drives the container fade timing
        int containerDuration = DURATION;
        int childCount = recyclerView.getChildCount();
        for (int i = isVertical ? childCount - 1 : 0; i >= 0 && i < childCount; i += isVertical ? -1 : +1) {
            final View child = recyclerView.getChildAt(i);
            // pos is the stagger rank; in vertical mode the last child gets rank 0, so the bottom
            // row starts first.
            final int pos = isVertical ? childCount - i - 1 : i;

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationYFrom, translationYTo),
                    PropertyValuesHolder.ofFloat(View.ALPHA, alphaFrom, alphaTo));

            // 30ms per rank: with 6 rows the last one starts at 150ms and ends at 350ms.
            animator.setStartDelay(pos * 30);
            animator.setDuration(itemAnimDuration);
            final int finalTranslationYTo = translationYTo;
            final float finalAlphaTo = alphaTo;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // End values are set again so each row is left in its final state when its
                    // animator ends.
                    child.setAlpha(finalAlphaTo);
                    child.setTranslationY(finalTranslationYTo);
                }
            });
            // On enter, rows are moved to their start values now, so they stay hidden and offset
            // during their start delay instead of showing at rest.
            if (enter) {
                child.setAlpha(alphaFrom);
                child.setTranslationY(translationYFrom);
            }
            animatorSet.play(animator);
            containerDuration = 230;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.ALPHA, alphaFrom, alphaTo);
        if (enter) {
            // With rows, 0.75 × 230 gives 172ms; with no rows, 0.75 × 200 gives 150ms.
            animator.setDuration((long) (containerDuration * 0.75f));
        } else {
            // Exit fades the container over the last 40%: with rows, 92ms after a 138ms delay.
            animator.setDuration((long) (containerDuration * 0.4f));
            animator.setStartDelay((long) (containerDuration * 0.6f));
        }
        animatorSet.play(animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once every row animator and the container fade have finished.
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        return animatorSet;
    }
}
