package app.defaulthome;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.uchia.patternview.Cell;
import com.uchia.patternview.IPatternView;
import com.uchia.patternview.rules.enums.DisplayMode;

import java.util.Arrays;

/**
 * Base of a pattern draw rule: keeps which cells are shown as selected (the draw lookup) and the
 * paints, and answers the host view's state. Subclasses hand the host their drawing through
 * getDrawProxy().
 */
public abstract class AbsPatternRule {

    /** Path colour while drawing or accepted: white at 80% alpha. */
    private static final int PATH_COLOR = 0xCCFFFFFF;
    /** Path colour of a refused pattern. */
    private static final int WRONG_PATH_COLOR = 0xCCE53935;

    private final IPatternView hostView;
    /**
     * Indexed [row][column]; a cell outside the grid given to the constructor throws
     * ArrayIndexOutOfBoundsException in every lookup method.
     */
    private final boolean[][] drawLookup;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param row number of grid rows the rule covers
     * @param col number of grid columns the rule covers
     */
    public AbsPatternRule(int row, int col, IPatternView hostView) {
        this.hostView = hostView;
        // Every cell starts unselected.
        this.drawLookup = new boolean[row][col];
    }

    /** Whether the rule leaves this row out of the pattern; none is left out by default. */
    public boolean isInExcludeRow(int row) {
        return false;
    }

    public boolean isInExcludeColumn(int column) {
        return false;
    }

    public boolean isExcludedCell(int row, int column) {
        return false;
    }

    public IPatternView getHostView() {
        return hostView;
    }

    public DisplayMode getDisplayMode() {
        return hostView.getDisplayMode();
    }

    public boolean isPatternInProgress() {
        return hostView.isPatternInProgress();
    }

    /**
     * Resets all cells to unselected; the grid keeps the size it was built with.
     */
    public void clearDrawLookup() {
        for (boolean[] row : drawLookup) {
            Arrays.fill(row, false);
        }
    }

    public void setDrawLookup(Cell cell, boolean selected) {
        drawLookup[cell.getRow()][cell.getColumn()] = selected;
    }

    public boolean getDrawLookup(int row, int column) {
        return drawLookup[row][column];
    }

    public boolean isInDrawLookup(Cell cell) {
        return getDrawLookup(cell.getRow(), cell.getColumn());
    }

    /** The paint of the pattern's path, in the error colour while the pattern is refused. */
    public Paint getLinePaint() {
        // The colour is set on every call, so the one shared paint follows the host's current
        // display mode. Fetch it per frame instead of keeping its colour.
        linePaint.setColor(getDisplayMode() == DisplayMode.Wrong ? WRONG_PATH_COLOR : PATH_COLOR);
        return linePaint;
    }

    public Paint getCirclePaint() {
        return circlePaint;
    }

    public Paint getPathPaint() {
        return pathPaint;
    }

    /** The path is shown for an accepted pattern. */
    public boolean isCorrectPathHidden() {
        return false;
    }

    /** The path is shown for a refused pattern. */
    public boolean isWrongPathHidden() {
        return false;
    }

    /**
     * The drawable resource as a bitmap at its intrinsic size (a non-bitmap drawable is drawn into
     * one); null if it has no size.
     */
    public Bitmap loadBitmap(int resId) {
        // An unknown resId throws Resources.NotFoundException here.
        Drawable drawable = hostView.getContext().getResources().getDrawable(resId, null);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, and createBitmap throws for a size of 0
        // or less, so null is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Parts the drawable leaves unpainted stay see-through.
        bitmap.eraseColor(Color.TRANSPARENT);
        // A drawable paints into its bounds, which start empty; without this nothing reaches the
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The drawing that the host view runs for each frame. */
    public abstract IDrawRule getDrawProxy();
}
