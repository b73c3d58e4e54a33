/*
 * Static helpers that start animations on Android views, using both the older view Animation
 * classes (alpha, rotate, translate, scale and sets of them) and property animators
 * (ValueAnimator, ObjectAnimator, AnimatorSet). The many slide methods are thin wrappers that fix
 * a direction, duration or delay and forward to translate or translateInterpolated. Most
 * view-Animation methods null-check the view and cancel any animation already attached before
 * starting a new one. The ValueAnimator methods write each frame's value into layout params,
 * scale, X or alpha from an update listener. Two of them post that write through a caller-supplied
 * Handler and return the animator.
 */
package app.defaulthome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    /**
     * Lazily created single instance; none of the static methods below read it.
     */
    private static AnimationHelper instance;

    private AnimationHelper()
    {

    }

    /**
     * Creates the instance on the first call and hands back that same one afterwards.
     */
    public static AnimationHelper getInstance()
    {
        if (instance == null)
            instance = new AnimationHelper();
        return instance;
    }


    public static void blink(View view)
    {
        if(view==null)
        {
            return;
        }
        // Stops an attached animation so the new one replaces it instead of competing with it for
        // the same view.
        if(view.getAnimation()!=null)
        {
            view.getAnimation().cancel();
        }
        // Made visible first because a view animation draws nothing on an INVISIBLE or GONE view.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        // Two cycles make the fraction follow a sine wave twice over the 5000 ms, so alpha rises
        // and falls instead of ending at full; the first peak at fraction 1 comes at one eighth of
        // the run, 625 ms.
        alpha.setInterpolator(new CycleInterpolator(2.0f));
        alpha.setDuration(5000);
        alpha.setFillAfter(true);
        alpha.setFillEnabled(false);
        view.startAnimation(alpha);
    }

    public static RotateAnimation rotateForever(View view) {
        if (view == null) {
            return null;
        }

        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }

        // The pivot at 0.5 of the view's own width and height makes it spin about its centre.
        // Linear timing and INFINITE repeats give a steady 4000 ms per turn until the returned
        // animation is cancelled.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(4000);
        view.startAnimation(rotate);

        return rotate;
    }

    /**
     * Rotates about the centre from start to end degrees after delay ms. With fillAfter false, the
     * view is drawn unrotated again when done. A null interpolator or listener keeps the Animation
     * defaults.
     */
    public static void rotate(View view,float start, float end, long duration, long delay,Interpolator interpolator, Animation.AnimationListener animationListener) {

        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {


            view.getAnimation().cancel();
        }
        RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if(interpolator!=null)
            animation.setInterpolator(interpolator);
        animation.setDuration(duration);
        animation.setFillAfter(false);

        animation.setStartOffset(delay);

        if(animationListener!=null)
            animation.setAnimationListener(animationListener);

        view.startAnimation(animation);

    }

    /**
     * Each slide helper forwards to translate with pixel deltas from the view's laid-out position.
     * This one and the next two move only on the Y axis, from viewWinthWidth back to 0, over 300
     * ms unless a duration is given. For example, 200 starts the view drawn 200 px below its place
     * and brings it up.
     */
    public static void slideInRight(View view, float viewWinthWidth, boolean fillAfter) {
        translate(view, 0, 0, viewWinthWidth, 0, 300, fillAfter, 0, null);
    }

    public static void slideInRightDuration(View view, float viewWinthWidth, int duration, boolean fillAfter) {
        translate(view, 0, 0, viewWinthWidth, 0, duration, fillAfter, 0, null);
    }

    public static void slideInRightWithListener(View view, float viewWinthWidth, boolean fillAfter ,Animation.AnimationListener listener) {
       translate(view, 0, 0, viewWinthWidth, 0, 300, fillAfter, 0, listener);
    }

    /**
     * Y only, the other way: from its place (0) to viewWinthWidth px below it in 300 ms; fillAfter
     * decides whether it stays drawn there.
     */
    public static void slideInBottom(View view, float viewWinthWidth, boolean fillAfter) {
        translate(view, 0, 0, 0, viewWinthWidth, 300, fillAfter, 0, null);
    }

    /**
     * Same Y move from 0 to viewWinthWidth as slideInBottom, with a caller-chosen duration and
     * listener.
     */
    public static void slideInRightListener(View view, float viewWinthWidth, boolean fillAfter, int duration, Animation.AnimationListener listener) {
        translate(view, 0, 0, 0, viewWinthWidth, duration, fillAfter, 0,listener);
    }

    public static void slideInBottomWithListener(View view, float viewWinthWidth, boolean fillAfter ,Animation.AnimationListener listener) {
        translate(view, 0, 0, 0, viewWinthWidth, 300, fillAfter, 0, listener);
    }

    /**
     * Same Y move from viewWinthWidth to 0 as slideInRight.
     */
    public static void slideInLeft(View view, float viewWinthWidth, boolean fillAfter) {
        translate(view, 0, 0, viewWinthWidth, 0, 300, fillAfter, 0, null);
    }

    public static void slideInRightWithDuration(View view, float viewWinthWidth, boolean fillAfter,int duration) {
        translate(view, 0, 0, viewWinthWidth, 0, duration, fillAfter, 0,null);
    }

    /**
     * Y from viewWinthWidth to 0 like slideInRight, with a chosen duration and listener.
     */
    public static void slideInBottomListener(View view, float viewWinthWidth, boolean fillAfter, int duration, Animation.AnimationListener listener) {
        translate(view, 0, 0, viewWinthWidth, 0, duration, fillAfter, 0, listener);
    }

    /**
     * Y from 0 to viewWinthWidth in 300 ms, with a listener.
     */
    public static void slideInLeftWithListener(View view, float viewWinthWidth, boolean fillAfter ,Animation.AnimationListener listener) {
        translate(view, 0, 0, 0, viewWinthWidth, 300, fillAfter, 0, listener);
    }


    public static void slideInRightTimedListener(View view, float viewWinthWidth, int duration, boolean fillAfter ,Animation.AnimationListener listener) {
        translate(view, 0, 0, 0, viewWinthWidth, duration, fillAfter, 0, listener);
    }

    /**
     * X only: starts drawn viewWinthWidth px left of its place (a negative delta) and moves to 0
     * over a fixed 1000 ms.
     */
    public static void slideOutLeft(View view, float viewWinthWidth, boolean fillAfter) {
        translate(view, -viewWinthWidth, 0, 0, 0, 1000, fillAfter, 0,null);
    }

    /**
     * Same 1000 ms X move from -viewWinthWidth to 0, but through translateInterpolated so the
     * caller's interpolator is used.
     */
    public static void slideInRightInterpolated(View view, float viewWinthWidth, boolean fillAfter, Interpolator interpolator) {
        translateInterpolated(view, -viewWinthWidth, 0, 0, 0, 1000, fillAfter, 0,null,interpolator);
    }


    public static void slideOutLeftWithListener(View view, float viewWinthWidth, boolean fillAfter ,Animation.AnimationListener listener) {
        translate(view, -viewWinthWidth, 0, 0, 0, 1000, fillAfter, 0, listener);
    }

    /**
     * X only: from its place to viewWinthWidth px to its left (0 - viewWinthWidth), over a fixed
     * 1000 ms.
     */
    public static void slideOutTop(View view, float viewWinthWidth, boolean fillAfter) {
        translate(view, 0, 0 - viewWinthWidth, 0, 0, 1000, fillAfter, 0,null);
    }

    /**
     * delay becomes the start offset before the 1000 ms move.
     */
    public static void slideOutTopDuration(View view, float viewWinthWidth, boolean fillAfter, int delay) {
        translate(view, 0, 0 - viewWinthWidth, 0, 0, 1000, fillAfter, delay, null);
    }

    public static void slideOutTopWithListener(View view, float viewWinthWidth, boolean fillAfter ,Animation.AnimationListener listener) {
        translate(view, 0, 0 - viewWinthWidth, 0, 0, 1000, fillAfter, 0, listener);
    }

    /**
     * The duration argument goes into translate's delay slot, so it sets the start offset while
     * the run stays at 1000 ms; for example, 500 waits 500 ms and then moves for 1000 ms.
     */
    public static void slideOutTopDurationListener(View view, float viewWinthWidth, boolean fillAfter, int duration, Animation.AnimationListener listener) {
        translate(view, 0, 0 - viewWinthWidth, 0, 0, 1000, fillAfter, duration, listener);
    }

    /**
     * Deltas are absolute pixels, and only the drawing moves; the view's real position and touch
     * area stay where layout put them. Without fillAfter the view snaps back to zero offset at the
     * end. The Animation's default interpolator applies here.
     */
    public static void translate(View view, float formXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration, boolean fillAfter, int delay,Animation.AnimationListener animationListener) {

        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        TranslateAnimation trans = new TranslateAnimation(formXDelta, toXDelta, fromYDelta, toYDelta);

        trans.setDuration(duration);
        trans.setFillAfter(fillAfter);

        if(animationListener!=null)
            trans.setAnimationListener(animationListener);

        // Start offset in ms delays the run after startAnimation.
        trans.setStartOffset(delay);

        view.startAnimation(trans);
    }

    public static void translateInterpolated(View view,  float X, float toX,  float fromY, float toYDelta, int duration,  boolean fillAfter,  int delay, Animation.AnimationListener animationListener, Interpolator i) {


        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        TranslateAnimation trans = new TranslateAnimation(X, toX, fromY, toYDelta);

        trans.setDuration(duration);
        trans.setFillAfter(fillAfter);

        if(animationListener!=null)
            trans.setAnimationListener(animationListener);

        // A null interpolator keeps the Animation default, so with null this matches translate.
        if(i!=null)
            trans.setInterpolator(i);

        trans.setStartOffset(delay);

        view.startAnimation(trans);
    }

    public static void fadeIn(View view){
        // Fixed 300 ms fade-in.
        fadeInDuration(view, 300);
    }

    public static void fadeInDuration(View view, int duration){
        if(view==null)
        {
            return;
        }
        if(view.getAnimation()!=null)
            view.getAnimation().cancel();
        // No fillAfter is set, so the view ends at its own alpha, which for a fade-in is the
        // opaque end state anyway.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
    public static void fadeOut(View view, int duration, Animation.AnimationListener animationListener){
        if(view==null)
        {
            return;
        }
        if(view.getAnimation()!=null)
            view.getAnimation().cancel();

        // Without fillAfter the view is drawn opaque again when the fade ends. Callers that want
        // it hidden do that in the listener, as ViewUtils.fadeOutAndHide does with GONE.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);

        animation.setDuration(duration);
        if(animationListener!=null)
            animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
    }
    public static void fadeOutWithListener(View view,Animation.AnimationListener animationListener ){
        fadeOut(view, 300, animationListener);
    }

    public static void scale(View view, float fromX, float toX, float fromY, float toY, boolean fillAfter, Interpolator interpolator) {
        if(view==null)
        {
            return;
        }
        if(view.getAnimation()!=null)
            view.getAnimation().cancel();

        ScaleAnimation scaleAnimation;
        // The pivot arguments of this ScaleAnimation constructor are absolute pixels, so half the
        // width and height is the centre; a 200x100 view pivots at (100, 50). A view not yet laid
        // out has size 0 and scales from its top-left corner. Duration is fixed at 300 ms.
        scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, view.getWidth()/2, view.getHeight()/2);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(fillAfter);
        if(interpolator!=null) {
            scaleAnimation.setInterpolator(interpolator);
        }
        view.startAnimation(scaleAnimation);
    }


    public static void scaleTimed(View view, float fromX, float toX, float fromY, float toY, boolean fillAfter,  long duration, Interpolator interpolator) {
        if(view==null)
        {
            return;
        }
        if(view.getAnimation()!=null)
            view.getAnimation().cancel();

        ScaleAnimation scaleAnimation;
        // Uses the view's pivot properties instead, which default to its centre but follow any
        // pivot set on the view.
        scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, view.getPivotX(), view.getPivotY());
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(fillAfter);
        if(interpolator!=null) {
            scaleAnimation.setInterpolator(interpolator);
        }
        view.startAnimation(scaleAnimation);
    }

    /**
     * Property animation, not view animation, so the height really changes and the layout is
     * redone each frame. The float is truncated, so 149.8 becomes 149. It runs for 300 ms, and the
     * view needs layout params.
     */
    public static void animateHeight(final View view, float minHeight, float maxHeight){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(minHeight, maxHeight);
        valueAnimator.setTarget(view);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) Float.parseFloat(animation.getAnimatedValue().toString());
                view.requestLayout();
            }
        });

        valueAnimator.setDuration(300).start();
    }
    public static void pulse(View v, Animator.AnimatorListener listener){
        pulseAnimated(v,300,listener,null, new OvershootInterpolator(),0);
    }

    public static void pulseDuration(View v, int duration, Animator.AnimatorListener listener){
        pulseAnimated(v,duration,listener,null, new OvershootInterpolator(),0);
    }

    /**
     * Scales X and Y together from 3 times size down to 1. With the OvershootInterpolator that
     * pulse and pulseDuration pass, the fraction goes past 1 near the end, so the view briefly
     * looks smaller than normal before settling; a fraction of 1.1 gives 3 - 2 x 1.1 = 0.8.
     */
    public static  void pulseAnimated(final View v, int duration, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener, TimeInterpolator interpolator, long delay ){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(3.0f, 1.0f);

        valueAnimator.setTarget(v);

        // Passed through even when null, in which case ValueAnimator falls back to linear timing.
        valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                v.setScaleX(Float.parseFloat(animation.getAnimatedValue().toString()));

                v.setScaleY(Float.parseFloat(animation.getAnimatedValue().toString()));

                v.requestLayout();
            }
        });

        // The caller's update listener is added after the internal one, so on each frame it runs
        // once the scale is already set.
        if(updateListener!=null)
            valueAnimator.addUpdateListener(updateListener);

        if(listener!=null)
            valueAnimator.addListener(listener);
        valueAnimator.setStartDelay(delay);
        valueAnimator.setDuration(duration).start();
    }

    /**
     * Same per-frame pattern as animateHeight, but for width: the int range is widened to float
     * and truncated back each frame. Interpolator, listeners and delay are optional.
     */
    public static  void animateWidth(final View view, int desiredStartWidth, int desiredEndWidth, int duration, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener, TimeInterpolator interpolator, long delay ){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(desiredStartWidth,desiredEndWidth);

        valueAnimator.setTarget(view);

        if(interpolator!=null)
            valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = (int) Float.parseFloat(animation.getAnimatedValue().toString());
                view.requestLayout();
            }
        });

        if(updateListener!=null)
            valueAnimator.addUpdateListener(updateListener);

        if(listener!=null)
            valueAnimator.addListener(listener);
        valueAnimator.setStartDelay(delay);

        valueAnimator.setDuration(duration).start();
    }

    /**
     * Height counterpart of animateWidth, with the same optional interpolator, listeners and
     * delay.
     */
    public static  void animateHeightRange(final View view, int desiredStartHeight, int desiredEndHeight, int duration, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener, TimeInterpolator interpolator, long delay ){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(desiredStartHeight,desiredEndHeight);

        valueAnimator.setTarget(view);

        if(interpolator!=null)
            valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) Float.parseFloat(animation.getAnimatedValue().toString());
                view.requestLayout();
            }
        });

        if(updateListener!=null)
            valueAnimator.addUpdateListener(updateListener);

        if(listener!=null)
            valueAnimator.addListener(listener);
        valueAnimator.setStartDelay(delay);

        valueAnimator.setDuration(duration).start();
    }


    /**
     * Sets the view's X each frame; this is its left edge in the parent plus translation. The move
     * persists after the animation, unlike translate.
     */
    public static  void animateX(final View view, int desiredStartX, int desiredEndX, int duration, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener, TimeInterpolator interpolator, long delay ){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(desiredStartX,desiredEndX);

        valueAnimator.setTarget(view);

        if(interpolator!=null)
            valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setX(Float.parseFloat(animation.getAnimatedValue().toString()));
                view.requestLayout();
            }
        });

        if(updateListener!=null)
            valueAnimator.addUpdateListener(updateListener);

        if(listener!=null)
            valueAnimator.addListener(listener);
        valueAnimator.setStartDelay(delay);

        valueAnimator.setDuration(duration).start();
    }


    /**
     * Each frame's alpha is posted to the given Handler instead of being set directly, so the
     * write runs on that handler's thread as one message per frame. It may land after the caller's
     * update listener, which runs at once. The animator is returned for cancelling, but frames
     * already posted still run.
     */
    public static  ValueAnimator fadeToZero(final Handler handler, final View view, float desiredAlpha, int duration, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener, TimeInterpolator interpolator, long delay ){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(desiredAlpha,0f);

        valueAnimator.setTarget(view);

        if(interpolator!=null)
            valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       view.setAlpha(Float.parseFloat(animation.getAnimatedValue().toString()));
                       view.requestLayout();
                   }
               });
            }
        });

        if(updateListener!=null)
            valueAnimator.addUpdateListener(updateListener);

        if(listener!=null)
            valueAnimator.addListener(listener);
        valueAnimator.setStartDelay(delay);

        valueAnimator.setDuration(duration).start();

        return valueAnimator;
    }

    /**
     * Mirror of fadeToZero, going from desiredAlpha up to 1; with a linear interpolator, 0.25 over
     * 400 ms reaches 0.25 + 0.75 x 0.5 = 0.625 at 200 ms.
     */
    public static  ValueAnimator fadeToOne(final Handler handler, final View view, float desiredAlpha, int duration, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener, TimeInterpolator interpolator, long delay ){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(desiredAlpha,1f);

        valueAnimator.setTarget(view);

        if(interpolator!=null)
            valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(Float.parseFloat(animation.getAnimatedValue().toString()));
                        view.requestLayout();
                    }
                });
            }
        });

        if(updateListener!=null)
            valueAnimator.addUpdateListener(updateListener);

        if(listener!=null)
            valueAnimator.addListener(listener);
        valueAnimator.setStartDelay(delay);

        valueAnimator.setDuration(duration).start();

        return valueAnimator;
    }

    public static void slideAndFade(View view,float fromY, float toY, Animation.AnimationListener listener)
    {
        // false lets each child keep its own interpolator and timing. Timeline: fade in 0-500 ms,
        // slide 0-2000 ms, fade out 1600-2000 ms. Child alphas multiply, so at 1800 ms fade-in 1
        // times fade-out 0.5 leaves the view half transparent. The view must not be null.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation trans = new TranslateAnimation(0, 0, fromY, toY);
        AlphaAnimation in = new AlphaAnimation(0f, 1.0f);
        AlphaAnimation out = new AlphaAnimation(1f, 0.0f);
        trans.setDuration(2000);
        in.setDuration(500);
        out.setDuration(400);
        out.setStartOffset(1600);
        set.addAnimation(in);

        set.addAnimation(trans);

        set.addAnimation(out);
        set.setRepeatCount(1);
        set.setFillAfter(false);

        if(listener!=null)
            set.setAnimationListener(listener);

        view.startAnimation(set);
    }

    public static void translateAndFadeIn(View view, float fromX, float toX, float fromY, float toY,long duration, Animation.AnimationListener listener) {
        // The slide and the alpha 0-to-1 fade share one duration and run in parallel; the view
        // must not be null.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation trans = new TranslateAnimation(fromX, toX, fromY, toY);
        AlphaAnimation in = new AlphaAnimation(0f, 1.0f);
        trans.setDuration(duration);
        in.setDuration(duration);

        set.addAnimation(trans);
        set.addAnimation(in);

        if (listener != null)
            set.setAnimationListener(listener);

        view.startAnimation(set);
    }

    public static void translateAndFadeOut(View view, float fromX, float toX, float fromY, float toY,long duration, Animation.AnimationListener listener) {
        // Same as translateAndFadeIn but fading from 1 to 0, so the view reappears opaque at the
        // end unless the listener hides it.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation trans = new TranslateAnimation(fromX, toX, fromY, toY);
        AlphaAnimation out = new AlphaAnimation(1f, 0.0f);
        trans.setDuration(duration);
        out.setDuration(duration);

        set.addAnimation(trans);
        set.addAnimation(out);

        if (listener != null)
            set.setAnimationListener(listener);

        view.startAnimation(set);
    }


    public static void scaleAndRotate(View view,float startPct, float endPct,long duration, int repeatCount){
        // The scale has no pivot, so it grows or shrinks from the view's top-left while the
        // rotation turns about the centre. Each rotation pass lasts duration/repeatCount ms, so
        // 2000 and 4 give 500 ms.
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(startPct, endPct,startPct, endPct);
        RotateAnimation rotate =new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setRepeatCount(repeatCount);
        rotate.setDuration(duration/repeatCount);
        scaleAnimation.setDuration(duration);

        set.addAnimation(scaleAnimation);
        set.addAnimation(rotate);

        view.startAnimation(set);


    }

    /**
     * Rotation goes 0 to 360 while both scales go 0.1 to 1, all sharing the set's duration and
     * interpolator. Being property animators, they leave rotation 360 and scale 1 on the view. The
     * set is returned so the caller can cancel it or add listeners.
     */
    public static AnimatorSet spin(View view, int duration, Interpolator interpolator){
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);

        ObjectAnimator xAxis = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.1f, 1f);

        ObjectAnimator yAxis = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.1f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);

        if (interpolator != null)
            animatorSet.setInterpolator(interpolator);

        animatorSet.playTogether(rotation, xAxis, yAxis);
        animatorSet.setTarget(view);
        animatorSet.start();

        return animatorSet;
    }

    public static void rotateTo(View view, int rotation, int duration, int offset, Interpolator interpolator){
        // Starts from the view's current rotation, so repeated calls chain on from where the last
        // one stopped; offset is a start delay in ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), rotation);

        objectAnimator.setDuration(duration);

        if(interpolator!=null)
            objectAnimator.setInterpolator(interpolator);
        objectAnimator.setStartDelay(offset);
        objectAnimator.start();
    }

    public static void moveX(final View view, int currX, int desX,int duration,int offset, Interpolator interpolator, Animator.AnimatorListener listener){
        // Placing the view at currX first makes getX() return currX as the start value. The end X
        // persists because ObjectAnimator changes the real property.
        view.setX(currX);
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(view, View.X, view.getX(), desX);
        moveRight.setDuration(duration);
        moveRight.setStartDelay(offset);
        if(interpolator!=null)
            moveRight.setInterpolator(interpolator);
        if(listener!=null)
            moveRight.addListener(listener);
        moveRight.start();
    }
}
