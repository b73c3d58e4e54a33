/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The items of a CellLayout, laid out on its grid. */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private final CellLayout cellLayout;

    ShortcutAndWidgetContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    /** Measures a child to its cells. */
    public void A(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        int w = lp.cellHSpan * cellLayout.getCellWidth();
        int h = lp.cellVSpan * cellLayout.getCellHeight();
        child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            A(getChildAt(i));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Items sit at plain multiples of the cell size here, with no gap between cells;
            // Launcher3's container places them with the grid's cell spacing.
            int x = lp.cellX * cellLayout.getCellWidth();
            int y = lp.cellY * cellLayout.getCellHeight();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child.getLayoutParams() instanceof CellLayout.LayoutParams) {
            cellLayout.markCells((CellLayout.LayoutParams) child.getLayoutParams(), false);
        }
    }
}
