/*
 * Extends the launcher's cell grid with a FrameLayout child, fl_mode_empty_parent, that fills the
 * padded area and turns a click on it into one onClickNewEmptyScreen callback. onFinishInflate
 * must find that child before the first measure or layout pass, because onMeasure and onLayout use
 * it without a null check. The layout never intercepts touches, so taps reach that child.
 */
package com.obvinor.mimikkoui.launcher3.customization.workspace;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.CellLayout;
import com.android.launcher3.R;

public class ObvinorCellLayout extends CellLayout implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Null until setWorkSpaceEditClickListener is called; clicks before then do nothing.
     */
    private OnNewEmptyScreenClickListener workSpaceEditClickListener;

    public ObvinorCellLayout(Context context) {
        this(context, null);
    }

    public ObvinorCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObvinorCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private FrameLayout emptyModeParent;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyModeParent = findViewById(R.id.fl_mode_empty_parent);
        emptyModeParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (workSpaceEditClickListener != null) {
            workSpaceEditClickListener.onClickNewEmptyScreen();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is measured EXACTLY to the size inside the padding, before super runs: a
        // 1080-pixel width with 24 pixels of padding on each side gives it 1032.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int parentWidth = widthSize - (getPaddingLeft() + getPaddingRight());
        final int parentHeight = heightSize - (getPaddingTop() + getPaddingBottom());
        emptyModeParent.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are in this view's own coordinates, so the parent offset is subtracted: left
        // 1080, right 2160 and right padding 24 give r = 1056.
        int l = getPaddingLeft();
        int r = right - left - getPaddingRight();
        int t = getPaddingTop();
        int b = bottom - top - getPaddingBottom();

        emptyModeParent.layout(l, t, r, b);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Empty and without a super call, so CellLayout's own onDraw never runs; children still draw
     * through normal dispatch.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

    /**
     * Reached by reflection when ObvinorWorkspace animates the backgroundAlpha property of the
     * screen it inflates in f.
     */
    @Override
    public void setBackgroundAlpha(float alpha) {
        super.setBackgroundAlpha(alpha);
    }


    /**
     * Always false, so no gesture is taken from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }


    public void setWorkSpaceEditClickListener(OnNewEmptyScreenClickListener workSpaceEditClickListener) {
        this.workSpaceEditClickListener = workSpaceEditClickListener;
    }


    public interface OnNewEmptyScreenClickListener {

        void onClickNewEmptyScreen();

    }


}
