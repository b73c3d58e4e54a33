/*
 * Converts dp to pixels and wraps AnimationHelper fades with visibility checks, so a view is faded
 * out only when visible and faded in only when not.
 */
package app.defaulthome;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class ViewUtils {

    public static int dpToPx(Context context, float dp) {

        float density = context.getResources()
                .getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5d);

    }
    public static void fadeOutAndHide(final View view , int duration)
    {
        if(view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        AnimationHelper.fadeOut(view,
                duration,
                new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {}
                    public void onAnimationRepeat(Animation animation) {}
                    // The fade has no fillAfter, so hiding the view here keeps it from reappearing
                    // opaque.
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static void fadeOutWithCallback(final View view , int duration, Animation.AnimationListener animationListener)
    {
        if(view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        AnimationHelper.fadeOut(view,
                duration,
                animationListener);
    }
    
   public static void showWithFade(final View view , int duration)
    {
        if(view.getVisibility() == View.VISIBLE)
        {
            return;
        }
        // Made visible first, or the fade-in would not be drawn.
        view.setVisibility(View.VISIBLE);
        AnimationHelper.fadeInDuration(view,
                duration);
    }
}
