/*
 * Shows a horizontal row of dots, filled one by one as the user types input, empty otherwise. Four
 * dot views are inflated and added at construction, each starting with the empty drawable.
 * inputCount tracks how many dots are filled: addInputDot and removeInputDot step it by one and
 * route through setDotsToInputState, which repaints every dot. animateDotsIn springs the dots
 * along X and reports when the last one settles.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider.dots;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher3.R;

import java.util.ArrayList;
import java.util.List;

public class DotsContainer extends LinearLayout {
    /**
     * Both drawables are loaded once in init, and the same instances are shared by every dot view.
     */
    private Drawable emptyDotDrawable;
    private Drawable filledDotDrawable;
    private static final String TAG = "DotsContainer";
    /**
     * Number of dots built by init; the instance field is read before any constructor body runs,
     * so it is always 4 here.
     */
    private int dotCount = 4;
    private static final int DEFAULT_DOT_COUNT = 4;
    private List<ImageView> dotViews = new ArrayList<>(DEFAULT_DOT_COUNT);
    /**
     * Number of dots currently filled. Valid input keeps it in 0..getChildCount(), and both the
     * step methods read it as their base.
     */
    private int inputCount = 0;

    public DotsContainer(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public DotsContainer(Context context) {
        this(context, null);
    }

    public DotsContainer(Context context,
                         AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The dot id is its index (0..3). Each view is kept both as a child and in dotViews, so the
     * two hold the same dots in the same order.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        emptyDotDrawable =
                ResourcesCompat.getDrawable(getResources(),
                        R.drawable.app_hider_number_dot_none, context.getTheme());
        filledDotDrawable =
                ResourcesCompat.getDrawable(getResources(),
                        R.drawable.app_hider_number_dot_input, context.getTheme());
        for (int i = 0; i < dotCount; ++i) {
            ImageView imageView = createDot(context);
            imageView.setId(i);
            addView(imageView);
            imageView.setImageDrawable(emptyDotDrawable);
            dotViews.add(imageView);
        }
    }

    /**
     * Out-of-range counts are clamped into inputCount and logged, but the dots keep their current
     * images. For example, with four dots, count 5 sets inputCount to 4 and returns without
     * redrawing.
     */
    public void setDotsToInputState(int count) {
        if (count < 0 || count > getChildCount()) {
            if (count < 0) {
                inputCount = 0;
            }
            if (count > getChildCount()) {
                inputCount = getChildCount();
            }

            Log.e(TAG, "count is out of index");
            return;
        }

        // Dots with index below count get the filled drawable and the rest get the empty one. For
        // example, count 2 fills dots 0 and 1 and empties dots 2 and 3.
        for (int i = 0; i < getChildCount(); ++i) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i < count) {
                imageView.setImageDrawable(filledDotDrawable);
            } else {
                imageView.setImageDrawable(emptyDotDrawable);
            }
        }
        inputCount = count;
    }

    public void addInputDot() {
        setDotsToInputState(inputCount + 1);
    }

    /**
     * At zero input this asks for -1, which the range check turns back into 0.
     */
    public void removeInputDot() {
        setDotsToInputState(inputCount - 1);
    }

    /**
     * 依次对每个点做水平弹簧动画，最后一个点的动画结束时执行 endAction
     */
    public void animateDotsIn(final Runnable endAction) {
        // Each dot starts at X offset -0.5 with a large positive velocity. A stiff, lightly damped
        // spring (ratio 0.3) then settles it at 0 after a few overshoots.
        final int dotCount = getChildCount();
        for (int i = 0; i < dotCount; ++i) {
            final View view = getChildAt(i);
            SpringAnimation anim = new SpringAnimation(
                    view, SpringAnimation.TRANSLATION_X, 0);
            anim.getSpring().setStiffness(1500f);
            anim.getSpring().setDampingRatio(0.3f);
            anim.setStartVelocity(10000.0f);
            anim.setStartValue(-0.5f);
            // Only the last dot's animation gets the end listener, so endAction runs once. With no
            // children, no animation is created and endAction never runs.
            if (i == dotCount - 1) {
                anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation dynamicAnimation,
                                               boolean b, float v, float v1) {
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                });
            }
            anim.start();
        }
    }

    /**
     * Passing this as parent with attachToRoot false lets the layout's params be resolved against
     * this LinearLayout; init adds the view itself.
     */
    private ImageView createDot(Context context) {
        return (ImageView) LayoutInflater.from(context).inflate(R.layout.app_hider_dot,
                this, false);
    }
}
