/*
 * A skinnable button whose background and text color follow the pressed or focused, enabled and
 * disabled states, read from XML attributes and changeable in code. setup loads the per-state
 * values into fields, pushes them into three GradientDrawables and a ColorStateList, and registers
 * the drawables in a StateListDrawable. Each setter stores its field and then re-applies it to the
 * matching drawable, or rebuilds the text colors. stateSets is shared by the background and the
 * text colors, so both resolve states the same way, and onMeasure re-applies round mode so the
 * corner radius can follow the measured height.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;


import skin.support.widget.SkinCompatButton;

public class StateButton extends SkinCompatButton {

    private int normalTextColor = 0;
    private int pressedTextColor = 0;
    private int unableTextColor = 0;

    /**
     * May be the view's existing background if it is already a StateListDrawable, so states added
     * in setup are appended after any entries it already holds.
     */
    StateListDrawable stateDrawable;
    /**
     * Fade time in milliseconds for state changes; the default 0 switches instantly.
     */
    private int mDuration = 0;
    private float mRadius = 0;
    private boolean round;

    /**
     * Dash length and gap in pixels, shared by all three strokes; a dash width of 0 draws a solid
     * stroke.
     */
    private float strokeDashWidth = 0;
    private float strokeDashGap = 0;
    private int normalStrokeWidth = 0;
    private int pressedStrokeWidth = 0;
    private int unableStrokeWidth = 0;
    private int normalStrokeColor = 0;
    private int pressedStrokeColor = 0;
    private int unableStrokeColor = 0;

    private int normalBackgroundColor = 0;
    private int pressedBackgroundColor = 0;
    private int unableBackgroundColor = 0;

    private GradientDrawable normalBackground;
    private GradientDrawable pressedBackground;
    private GradientDrawable unableBackground;
    /**
     * Index 0 is enabled+pressed, 1 is enabled+focused, 2 is enabled, and 3 is disabled;
     * updateTextColors builds its color array in this same index order.
     */
    private int[][] stateSets;

    ColorStateList textColors;

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        // Passing buttonStyle as the default style attribute lets the theme's button style apply
        // when the XML sets none.
        this(context, attrs, R.attr.buttonStyle);
    }

    private void setup(AttributeSet attrs) {
        stateSets = new int[4][];
        Drawable currentDrawable = getBackground();
        // The instanceof test is already false for null, so a missing background also falls
        // through to a new StateListDrawable.
        if (currentDrawable != null && (currentDrawable instanceof StateListDrawable)) {
            stateDrawable = (StateListDrawable) currentDrawable;
        } else {
            stateDrawable = new StateListDrawable();
        }

        normalBackground = new GradientDrawable();
        pressedBackground = new GradientDrawable();
        unableBackground = new GradientDrawable();

        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        stateSets[3] = new int[]{-android.R.attr.state_enabled};
        stateSets[2] = new int[]{android.R.attr.state_enabled};

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StateButton);

        textColors = getTextColors();
        // Defaults come from the current text colors for each state, so a plain XML textColor
        // gives the same color for all three states unless a state-specific attribute overrides
        // it.
        int normalStateColor = textColors.getColorForState(stateSets[2], getCurrentTextColor());
        int pressedStateColor = textColors.getColorForState(stateSets[0], getCurrentTextColor());
        int unableStateColor = textColors.getColorForState(stateSets[3], getCurrentTextColor());
        normalTextColor = a.getColor(R.styleable.StateButton_normalTextColor, normalStateColor);
        pressedTextColor = a.getColor(R.styleable.StateButton_pressedTextColor, pressedStateColor);
        unableTextColor = a.getColor(R.styleable.StateButton_unableTextColor, unableStateColor);
        updateTextColors();

        mDuration = a.getInteger(R.styleable.StateButton_animationDuration, mDuration);
        stateDrawable.setEnterFadeDuration(mDuration);
        stateDrawable.setExitFadeDuration(mDuration);

        // A default of 0 is fully transparent, so a state with no color attribute has no fill.
        normalBackgroundColor = a.getColor(R.styleable.StateButton_normalBackgroundColor, 0);
        pressedBackgroundColor = a.getColor(R.styleable.StateButton_pressedBackgroundColor, 0);
        unableBackgroundColor = a.getColor(R.styleable.StateButton_unableBackgroundColor, 0);
        normalBackground.setColor(normalBackgroundColor);
        pressedBackground.setColor(pressedBackgroundColor);
        unableBackground.setColor(unableBackgroundColor);

        // getDimensionPixelSize rounds the dimension to whole pixels before it is stored as a
        // float.
        mRadius = a.getDimensionPixelSize(R.styleable.StateButton_radius, 0);
        round = a.getBoolean(R.styleable.StateButton_round, false);
        normalBackground.setCornerRadius(mRadius);
        pressedBackground.setCornerRadius(mRadius);
        unableBackground.setCornerRadius(mRadius);

        strokeDashWidth = a.getDimensionPixelSize(R.styleable.StateButton_strokeDashWidth, 0);
        strokeDashGap = a.getDimensionPixelSize(R.styleable.StateButton_strokeDashGap, 0);
        normalStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_normalStrokeWidth, 0);
        pressedStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_pressedStrokeWidth, 0);
        unableStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_unableStrokeWidth, 0);
        normalStrokeColor = a.getColor(R.styleable.StateButton_normalStrokeColor, 0);
        pressedStrokeColor = a.getColor(R.styleable.StateButton_pressedStrokeColor, 0);
        unableStrokeColor = a.getColor(R.styleable.StateButton_unableStrokeColor, 0);
        updateStrokes();

        // StateListDrawable uses the first entry that matches, so the pressed and focused entries
        // must come before the plain enabled one, which every enabled pressed view also matches.
        stateDrawable.addState(stateSets[0], pressedBackground);
        stateDrawable.addState(stateSets[1], pressedBackground);
        stateDrawable.addState(stateSets[3], unableBackground);
        stateDrawable.addState(stateSets[2], normalBackground);

        // Only on Lollipop and later is the state list installed, so changing backgrounds by state
        // and fade durations take effect only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(stateDrawable);
        } else {
            //这里把最初的背景设置为默认的背景
            setBackgroundDrawable(normalBackground);
        }
        // Recycled after the last attribute read; reading from the TypedArray after this point is
        // not allowed.
        a.recycle();
    }

    /**
     * The height is only known after measuring, so round mode is re-applied here. For example, a
     * measured height of 48 px gives a 24 px radius and a pill shape.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(round);
    }

    public void setNormalStrokeColor(@ColorInt int color) {
        normalStrokeColor = color;
        applyStroke(normalBackground, normalStrokeColor, normalStrokeWidth);
    }

    public void setPressedStrokeColor(@ColorInt int color) {
        pressedStrokeColor = color;
        applyStroke(pressedBackground, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setUnableStrokeColor(@ColorInt int color) {
        unableStrokeColor = color;
        applyStroke(unableBackground, unableStrokeColor, unableStrokeWidth);
    }

    /**
     * All three colors are stored before one updateStrokes pass re-applies every stroke.
     */
    public void setStateStrokeColor(@ColorInt int normalStrokeColor, @ColorInt int pressedStrokeColor,
                                    @ColorInt int unableStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
        this.pressedStrokeColor = pressedStrokeColor;
        this.unableStrokeColor = unableStrokeColor;
        updateStrokes();
    }

    public void setNormalStrokeWidth(int widthInPixels) {
        normalStrokeWidth = widthInPixels;
        applyStroke(normalBackground, normalStrokeColor, normalStrokeWidth);
    }

    public void setPressedStrokeWidth(int widthInPixels) {
        pressedStrokeWidth = widthInPixels;
        applyStroke(pressedBackground, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setUnableStrokeWidth(int widthInPixels) {
        unableStrokeWidth = widthInPixels;
        applyStroke(unableBackground, unableStrokeColor, unableStrokeWidth);
    }

    public void setStateStrokeWidth(int normalStrokeWidth, int pressedStrokeWidth, int unableStrokeWidth) {
        this.normalStrokeWidth = normalStrokeWidth;
        this.pressedStrokeWidth = pressedStrokeWidth;
        this.unableStrokeWidth = unableStrokeWidth;
        updateStrokes();
    }

    /**
     * Dash settings are shared, so all three strokes are rebuilt with the new values.
     */
    public void setStrokeDash(float dashWidth, float dashGap) {
        strokeDashWidth = dashWidth;
        strokeDashGap = dashGap;
        updateStrokes();
    }

    private void updateStrokes() {
        applyStroke(normalBackground, normalStrokeColor, normalStrokeWidth);
        applyStroke(pressedBackground, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(unableBackground, unableStrokeColor, unableStrokeWidth);
    }

    /**
     * Always uses the current shared dash settings, so any per-state stroke change also re-applies
     * the dash.
     */
    private void applyStroke(GradientDrawable drawable, int strokeColor, int strokeWidth) {
        drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
    }

    /**
     * Sets one radius on all three backgrounds; while round is true, the next measure pass
     * replaces it with half the height.
     */
    public void setRadius(@FloatRange(from = 0) float radiusInPixels) {
        mRadius = radiusInPixels;
        normalBackground.setCornerRadius(mRadius);
        pressedBackground.setCornerRadius(mRadius);
        unableBackground.setCornerRadius(mRadius);
    }

    /**
     * Before the first measure the height is 0, which gives radius 0; passing false keeps whatever
     * radius is already set.
     */
    public void setRound(boolean round) {
        this.round = round;
        int height = getMeasuredHeight();
        if (round) {
            setRadius(height / 2.0F);
        }
    }

    /**
     * GradientDrawable reads the array as x/y radius pairs for each corner. mRadius is not
     * updated, and in round mode the next measure replaces these radii with a uniform radius.
     */
    public void setRadius(float[] radii) {
        normalBackground.setCornerRadii(radii);
        pressedBackground.setCornerRadii(radii);
        unableBackground.setCornerRadii(radii);
    }

    /**
     * The parameter order is pressed, normal, disabled, unlike the text and stroke setters, which
     * take normal first.
     */
    public void setStateBackgroundColor(@ColorInt int pressedBackgroundColor, @ColorInt int normalBGColor, @ColorInt int disabledBGColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        normalBackgroundColor = normalBGColor;
        unableBackgroundColor = disabledBGColor;
        normalBackground.setColor(normalBackgroundColor);
        pressedBackground.setColor(this.pressedBackgroundColor);
        unableBackground.setColor(unableBackgroundColor);
    }

    public void setNormalBackgroundColor(@ColorInt int color) {
        normalBackgroundColor = color;
        normalBackground.setColor(normalBackgroundColor);
    }

    public void setPressedBackgroundColor(@ColorInt int color) {
        pressedBackgroundColor = color;
        pressedBackground.setColor(this.pressedBackgroundColor);
    }

    public void setUnableBackgroundColor(@ColorInt int color) {
        unableBackgroundColor = color;
        unableBackground.setColor(unableBackgroundColor);
    }

    /**
     * Updates the state list even before Lollipop, where it is not installed as the background and
     * so has no visible effect.
     */
    public void setAnimationDuration(@IntRange(from = 0) int duration) {
        mDuration = duration;
        stateDrawable.setEnterFadeDuration(mDuration);
        stateDrawable.setExitFadeDuration(mDuration);
    }

    /**
     * The colors line up with stateSets by index: pressed, focused, enabled and disabled. A new
     * ColorStateList is built each time because it cannot be changed after creation.
     */
    private void updateTextColors() {
        int[] colors = new int[]{pressedTextColor, pressedTextColor, normalTextColor, unableTextColor};
        textColors = new ColorStateList(stateSets, colors);
        setTextColor(textColors);
    }

    public void setStateTextColor(@ColorInt int normalTextColor, @ColorInt int pressedTextColor, @ColorInt int unableTextColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.unableTextColor = unableTextColor;
        updateTextColors();
    }

    public void setNormalTextColor(@ColorInt int normalTextColor) {
        this.normalTextColor = normalTextColor;
        updateTextColors();
    }

    public void setPressedTextColor(@ColorInt int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
        updateTextColors();
    }

    public void setUnableTextColor(@ColorInt int unableTextColor) {
        this.unableTextColor = unableTextColor;
        updateTextColors();
    }
}
