/*
 * A view group that pairs a BubbleTextView with a small radio dot near its top-right corner and
 * turns taps into select and unselect toggles reported to a RadioCallback. Both children are
 * looked up by id in onFinishInflate, so setRadioState, onMeasure and onLayout need inflation to
 * have finished. The container takes the icon's size plus padding, and the dot is placed using the
 * nx and nz values read from deviceProfile. The radioState field drives the dot's visibility and
 * background, whether container clicks toggle, and whether touches are intercepted. The selected
 * and unselected drawables must be set before setRadioState to take effect.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.k;

public class RadioContainer extends ViewGroup {

    private BubbleTextView icon;
    private ImageView radioIcon;
    /**
     * Starts at 0, which matches none of the STATE_ constants, so a fresh container is neither
     * disabled nor selected until setRadioState is called.
     */
    private int radioState;
    private RadioCallback callback;
    private k deviceProfile;

    public static final int STATE_DISABLED = 1;
    public static final int STATE_UNSELECTED = 2;
    public static final int STATE_SELECTED = 3;

    private Drawable unSelectedBackground;
    private Drawable selectedBackground;

    public RadioContainer(Context context) {
        this(context, null);
    }

    public RadioContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the cv() result of the context's Launcher for sizing, and lets a click anywhere on the
     * container toggle the radio unless it is disabled.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Launcher launcher = Launcher.P(context);
        deviceProfile = launcher.cv();
        setOnClickListener(this::handleContainerClick);
    }

    private void handleContainerClick(View v) {
        if (!isDisabled()) {
            toggleRadio();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.radio_icon);
        // Forces the icon height to deviceProfile.nt before the first measure pass, so the
        // container's measured height follows from it.
        icon.getLayoutParams().height = deviceProfile.nt;

        radioIcon = findViewById(R.id.radio_dot);
        radioIcon.setOnClickListener(this::handleRadioClick);
    }

    private void handleRadioClick(View v) {
        toggleRadio();
    }

    /**
     * Does nothing without a callback. The callback is told before the state changes. Unselecting
     * always proceeds, but selecting happens only when isSelectable() returns true; when it
     * returns false, neither the callback nor the state changes.
     */
    private void toggleRadio() {

        if (callback == null) return;
        if (isRadioSelected()) {
            // selected is always true on this branch, so the callback receives false.
            boolean selected = isRadioSelected();
            callback.onRadioChanged(!selected, icon.getTag());
            setRadioState(STATE_UNSELECTED);
        } else {
            if (!callback.isSelectable()) return;
            // selected is false here (unselected, disabled or the initial 0), so the callback
            // receives true.
            boolean selected = isRadioSelected();
            callback.onRadioChanged(!selected, icon.getTag());
            setRadioState(STATE_SELECTED);
        }
    }

    /**
     * Measures both children with the container's own specs, then sizes the container from the
     * icon's measured size plus padding only; the dot's size plays no part.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        icon.measure(widthMeasureSpec, heightMeasureSpec);
        radioIcon.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(icon.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(icon.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        icon.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + icon.getMeasuredWidth(),
                getPaddingTop() + icon.getMeasuredHeight());
        // Puts the dot's right edge at the right end of an nx-wide band centred in the measured
        // width: with width 200, nx 120, nz 24 and no left padding, left = 40 + 120 - 24 = 136, so
        // the dot spans 136 to 160. The top lines up with the icon's content top.
        int left = getPaddingLeft() + (getMeasuredWidth() - deviceProfile.nx) / 2 + deviceProfile.nx - deviceProfile.nz;
        int top = getPaddingTop() + icon.getPaddingTop();
        radioIcon.layout(left, top, left + deviceProfile.nz, top + deviceProfile.nz);
    }

    /**
     * When not disabled, every touch is taken by the container, so the children don't receive it
     * and the container's click listener handles the tap; when disabled, default interception lets
     * the children handle touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isDisabled()) return true;
        return super.onInterceptTouchEvent(ev);
    }

    protected boolean isRadioSelected() {
        return radioState == STATE_SELECTED;
    }

    protected boolean isDisabled() {
        return radioState == STATE_DISABLED;
    }

    /**
     * Any value other than DISABLED or SELECTED, including UNSELECTED, shows the dot with the
     * unselected background. Backgrounds are read here, so the background setters have no visible
     * effect until this runs again.
     */
    public void setRadioState(int state) {
        if (state == STATE_DISABLED) {
            radioIcon.setVisibility(INVISIBLE);
        } else if (state == STATE_SELECTED) {
            radioIcon.setVisibility(VISIBLE);
            radioIcon.setBackground(selectedBackground);
        } else {
            radioIcon.setVisibility(VISIBLE);
            radioIcon.setBackground(unSelectedBackground);
        }
        this.radioState = state;
    }

    public BubbleTextView getIcon() {
        return icon;
    }

    public ImageView getRadioIcon() {
        return radioIcon;
    }

    public void setCallback(RadioCallback callback) {
        this.callback = callback;
    }

    public void setUnSelectedBackground(Drawable unSelectedBackground) {
        this.unSelectedBackground = unSelectedBackground;
    }

    public void setSelelctedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /**
     * Offset from the container's top to the icon's content area, the same value onLayout uses for
     * the dot's top.
     */
    public int getIconPaddingTop() {
        return icon.getPaddingTop() + getPaddingTop();
    }

    /**
     * onRadioChanged gets the new selection and the icon's tag; isSelectable is consulted only
     * before selecting, never before unselecting.
     */
    public interface RadioCallback {
        void onRadioChanged(boolean selected, Object tag);

        boolean isSelectable();
    }
}
