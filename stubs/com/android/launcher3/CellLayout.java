/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A page of the home screen (or the hotseat row): items placed on a grid of cells. */
public class CellLayout extends ViewGroup {
    /** Place of an item in a CellLayout. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Fills the page (a full-page widget). */
        public boolean lq;
        /** May move when items are reordered. */
        public boolean lr = true;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }

    /** CellInfo: the item view under a long-press and its cell. */
    public static class a {
        /** The view. */
        public View la;
        public long screenId;
        public long container;
        /** Cell x and y. */
        public int li;
        public int lj;
        public int spanX;
        public int spanY;

        public a(View v, aa info) {
            la = v;
            li = info.li;
            lj = info.lj;
            spanX = info.spanX;
            spanY = info.spanY;
            screenId = info.lb;
            container = info.lc;
        }
    }

    private final ShortcutAndWidgetContainer container;
    private int countX;
    private int countY;
    private boolean[][] occupied;
    private boolean dragTarget = true;
    private float backgroundAlpha;
    private String bindFullScreenWidgetAction;

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        InvariantDeviceProfile grid = ad.Q(context).getDeviceProfile().mn;
        setGridSize(grid.numColumns, grid.numRows);
        container = new ShortcutAndWidgetContainer(context, this);
        addView(container);
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        occupied = new boolean[x][y];
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return container;
    }

    int getCellWidth() {
        return Math.max(0, (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / countX);
    }

    int getCellHeight() {
        return Math.max(0, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / countY);
    }

    /** Adds an item view at its cells; false if they are off the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > countX
                || params.cellY + params.cellVSpan > countY) {
            return false;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setId(childId);
        container.addView(child, index, params);
        if (markCells) {
            markCells(params, true);
        }
        return true;
    }

    void markCells(LayoutParams lp, boolean value) {
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    /** True if the cell is occupied. */
    public boolean k(int x, int y) {
        return x >= 0 && y >= 0 && x < countX && y < countY && occupied[x][y];
    }

    /** The item view covering a cell, or null. */
    public View h(int x, int y) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    private boolean fits(int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Finds the first free cell (by rows) for the span; cellXY may be null to only test. */
    public boolean a(int[] cellXY, int spanX, int spanY) {
        if (cellXY == null) {
            cellXY = new int[2];
        }
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (fits(x, y, spanX, spanY)) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** Number of places where the span fits. */
    public int j(int spanX, int spanY) {
        int count = 0;
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (fits(x, y, spanX, spanY)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** True for a page of the desktop (one that takes items). */
    public boolean cZ() {
        return dragTarget && getParent() instanceof Workspace;
    }

    /** True for a full-screen page, toward which the hotseat slides away. */
    public boolean da() {
        return getLayoutParams() instanceof PagedView.LayoutParams && ((PagedView.LayoutParams) getLayoutParams()).yp;
    }

    /** The page's left edge in the pager's scroll coordinates. */
    public float F(int pageWidth) {
        if (getParent() instanceof ViewGroup) {
            return ((ViewGroup) getParent()).indexOfChild(this) * pageWidth;
        }
        return getX();
    }

    /** The page takes no drops. */
    public void cR() {
        dragTarget = false;
    }

    /** Children may draw outside the padding. */
    public void cU() {
        setClipToPadding(false);
        container.setClipChildren(false);
    }

    /** No background. */
    public void cV() {
        backgroundAlpha = 0;
        setBackground(null);
    }

    public String getBindFullScreenWidgetAction() {
        return bindFullScreenWidgetAction;
    }

    public void setBindFullScreenWidgetAction(String action) {
        bindFullScreenWidgetAction = action;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }

    @Override
    public void removeAllViews() {
        container.removeAllViews();
        occupied = new boolean[countX][countY];
    }

    /**
     * Removing an item here leaves its cells marked occupied. Launcher3 frees the cells before
     * removing the view.
     */
    @Override
    public void removeView(View view) {
        if (view.getParent() == container) {
            container.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundAlpha > 0) {
            canvas.drawColor(Color.argb((int) (backgroundAlpha * 0x40), 255, 255, 255));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = width - getPaddingLeft() - getPaddingRight();
        int h = height - getPaddingTop() - getPaddingBottom();
        container.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != container && child.getMeasuredWidth() == 0) {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        container.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }
}
