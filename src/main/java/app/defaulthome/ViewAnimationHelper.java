/*
 * Shows and hides views with a 300 ms linear slide and fade, with an optional callback when the
 * animation ends. Showing runs only from GONE and moves the view back to translation 0 and alpha
 * 1. Hiding runs only from VISIBLE, slides the view down by its own height while fading to alpha
 * 0, and sets it GONE at the end.
 */
package app.defaulthome;

import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * View动画工具类
 */
public class ViewAnimationHelper {

    public interface AnimationEndListener {
        void onAnimatorEnd();
    }

    public static void showView(View showView) {
        showWithAnimation(showView, null);
    }

    public static void hideView(View hideView) {
        hideWithAnimation(hideView, null);
    }

    public static void showWithAnimation(final View showView, final AnimationEndListener listener) {
        if (showView.getVisibility() != View.GONE) {
            return;
        }
        // The view is made VISIBLE in the start action because a GONE view draws nothing; no start
        // values are set, so the slide-in is seen only when an earlier hide left the view offset
        // and transparent.
        showView.animate()
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .translationY(0)
                .alpha(1)
                .withStartAction(
                        ()-> makeVisible(showView)
                )
                .withEndAction(
                        ()->notifyAnimatorEnd(listener)
                );
    }


    private static void makeVisible(View showView) {
        showView.setVisibility(View.VISIBLE);
    }

    private static void notifyAnimatorEnd(AnimationEndListener listener) {
        if (listener != null) {
            listener.onAnimatorEnd();
        }
    }

    public static void hideWithAnimation(final View hideView, final AnimationEndListener listener) {
        // An INVISIBLE view is skipped as well, since only VISIBLE passes this check.
        if (hideView.getVisibility() != View.VISIBLE) {
            return;
        }
        hideView.animate()
                .setDuration(300).setInterpolator(new LinearInterpolator())
                .translationY(hideView.getHeight())
                .alpha(0)
                .withStartAction(
                        ()-> doNothing()
                )
                .withEndAction(
                        ()->hideAndNotify(hideView,listener)
                );

    }


    private static void hideAndNotify(View hideView,AnimationEndListener listener) {
        hideView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAnimatorEnd();
        }
    }


    private static void doNothing() {

    }
}
