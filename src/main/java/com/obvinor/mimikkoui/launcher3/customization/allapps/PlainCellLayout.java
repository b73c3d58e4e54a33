/*
 * Grid container that places children in reading order, with a fixed count per line set through
 * setColumnPerRow (4 by default) and as many lines as needed for all children. onMeasure derives
 * the line count, gives every child an equal share of the available space and records a cell size;
 * onLayout then places child i at slot i % row of line i / row using that cell size, centring it
 * inside the cell when its gravity asks for centring.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PlainCellLayout extends FrameLayout {

    /**
     * Here row is the number of cells across each line and column is the number of lines; column
     * is recomputed on every measure pass.
     */
    private int row;
    private int column;
    /**
     * Written by onMeasure and read by onLayout, so layout relies on a measure pass having run
     * first.
     */
    private int cellWidth;
    private int cellHeight;

    private static final int UNSET_VALUE = -1;
    private static final int DEFAULT_ROW = 4;


    public PlainCellLayout(Context context) {
        this(context, null);
    }

    public PlainCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        row = DEFAULT_ROW;
        column = UNSET_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ceiling division: 10 children with row 4 give 2 plus 1, so 3 lines.
        column = getChildCount() / row;
        if (getChildCount() % row != 0) {
            column += 1;
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Requires row to be non-zero, since the width share divides by it.
        int childSizeWidth = (widthSpecSize - getPaddingLeft() - getPaddingRight()) / row;
        // Math.max keeps the divisor at least 1 when there are no children and column is 0.
        int childSizeHeight = (heightSpecSize - getPaddingTop() - getPaddingBottom()) / Math.max(column, 1);

        final int count = getChildCount();
        cellWidth = 0;
        cellHeight = 0;

        // Every child is measured with the parent's modes and an equal share; cellWidth and
        // cellHeight end up as the largest measured child.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childSizeWidth, widthSpecMode);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childSizeHeight, heightSpecMode);
            measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);

            if (cellWidth < child.getMeasuredWidth()) {
                cellWidth = child.getMeasuredWidth();
            }
            if (cellHeight < child.getMeasuredHeight()) {
                cellHeight = child.getMeasuredHeight();
            }

        }

        int width, height;

        // With AT_MOST the width shrinks to the widest cell times row plus padding, e.g. cell 100,
        // row 4 and padding 16 on each side give 432, capped at the spec size; with EXACTLY the
        // whole spec is used and the cell becomes the equal share, so cells tile the width.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSpecSize, cellWidth * row + getPaddingLeft() +
                    getPaddingRight());
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            width = cellWidth * row + getPaddingLeft() + getPaddingRight();
        } else {
            width = widthSpecSize;
            cellWidth = childSizeWidth;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSpecSize, cellHeight * column + getPaddingTop() +
                    getPaddingBottom());
        } else if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = cellHeight * column + getPaddingTop() + getPaddingBottom();
        } else {
            height = heightSpecSize;
            cellHeight = childSizeHeight;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthSpecMode),
                MeasureSpec.makeMeasureSpec(height, heightSpecMode));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childLeft = (i % row) * cellWidth;
            int childTop = (i / row) * cellHeight;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int gravity = lp.gravity;
            // Centring shifts by half the spare cell space, e.g. cell 120 and child 100 give 10;
            // padding is added afterwards.
            if (gravity == Gravity.CENTER || ((gravity & Gravity.CENTER_HORIZONTAL) != 0)) {
                childLeft += ((cellWidth - childWidth) / 2);
            }

            if (gravity == Gravity.CENTER || ((gravity & Gravity.CENTER_VERTICAL) != 0)) {
                childTop += ((cellHeight - childHeight) / 2);
            }

            childLeft += getPaddingLeft();
            childTop += getPaddingTop();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public PlainCellLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PlainCellLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected PlainCellLayout.LayoutParams generateDefaultLayoutParams() {
        return new PlainCellLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Changes only the count and does not request a layout, so the new grid appears only after
     * reset or another layout pass.
     */
    public void setColumnPerRow(int num) {
        if (row == num) {
            return;
        }
        row = num;
    }

    /**
     * column is recomputed in onMeasure anyway; the requestLayout call is what makes the grid
     * rebuild.
     */
    public void reset() {
        column = UNSET_VALUE;
        requestLayout();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(@NonNull FrameLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
