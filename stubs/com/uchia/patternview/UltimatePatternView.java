/*
 * Stand-in for com.uchia.patternview.UltimatePatternView (the pattern-view library, which no
 * registry here serves). Called members, under the names the app calls: the listeners c (bN, a
 * finished gesture) and d (bP, one number key), setOnPatternDetectedListener,
 * setOnPatternSelectedListener, setPatternType, a(row, col, Cell.b) (a cell with its own action: the
 * delete key), setDeleteIcon, setDisplayMode, Sp() (clear) and Sq() (accepted); the IPatternView
 * members are what the draw rule reads. A working view over a grid of 4 rows and 3 columns: in
 * Gesture mode the rows 0-2 are the 3x3 dots, drawn by the app's GesturePattern rule; in Number
 * mode all four rows are a number pad (1-9, then 0 and the delete key) that this class draws.
 */
package com.uchia.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uchia.patternview.rules.enums.DisplayMode;
import com.uchia.patternview.rules.enums.PatternType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.defaulthome.AbsPatternRule;
import app.defaulthome.GesturePattern;

/**
 * Pattern and PIN input view: takes touches over its grid and reports the entered cells.
 */
public class UltimatePatternView extends View implements IPatternView {

    /** Told when a gesture ends, with its cells as digits 1-9 (row * 3 + column + 1) in order. */
    public interface c {
        void bN(String pattern);
    }

    /** Told of each number key pressed, with its digit. */
    public interface d {
        void bP(String digit);
    }

    private static final int ROWS = 4;
    private static final int COLUMNS = 3;
    /** A gesture takes a cell when it passes within this share of the cell's square. */
    private static final float HIT_FACTOR = 0.6f;
    /** A number key's circle spans this share of its square. */
    private static final float KEY_FACTOR = 0.8f;
    /** Width asked for when the layout leaves it open. */
    private static final float DEFAULT_WIDTH_DP = 300f;

    private final ArrayList<Cell> pattern = new ArrayList<>(ROWS * COLUMNS);
    private final boolean[][] patternCells = new boolean[ROWS][COLUMNS];
    private final Map<Cell, Cell.b> cellActions = new HashMap<>();
    private final Paint keyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private c onPatternDetectedListener;
    private d onPatternSelectedListener;
    private PatternType patternType = PatternType.Gesture;
    private DisplayMode displayMode = DisplayMode.Correct;
    private AbsPatternRule gestureRule;
    private Drawable deleteIcon;
    private Drawable keyDrawable;
    private Drawable keyPressedDrawable;
    private Cell pressedKey;
    private boolean patternInProgress;
    private float inProgressX = -1;
    private float inProgressY = -1;
    private long animatingPeriodStart;
    private float squareWidth;
    private float squareHeight;

    public UltimatePatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyDrawable = context.getResources().getDrawable(R.drawable.mk_hider_pattern_untouched, null);
        keyPressedDrawable = context.getResources().getDrawable(R.drawable.mk_hider_pattern_touched, null);
        keyTextPaint.setColor(0xFFFFFFFF);
        keyTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnPatternDetectedListener(c listener) {
        onPatternDetectedListener = listener;
    }

    public void setOnPatternSelectedListener(d listener) {
        onPatternSelectedListener = listener;
    }

    /** Switches between gesture and number input; the entry and the cell actions are cleared. */
    public void setPatternType(PatternType type) {
        patternType = type;
        cellActions.clear();
        pressedKey = null;
        displayMode = DisplayMode.Correct;
        clearPattern();
    }

    /** Gives the cell at (row, col) its own action, run when it is tapped in Number mode. */
    public void a(int row, int col, Cell.b action) {
        cellActions.put(new Cell(row, col), action);
        invalidate();
    }

    /** The icon drawn on the cells that have their own action. */
    public void setDeleteIcon(Drawable icon) {
        deleteIcon = icon;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.Animate) {
            animatingPeriodStart = SystemClock.elapsedRealtime();
        } else if (gestureRule != null) {
            // Animate marks only part of the pattern: show all of it again.
            gestureRule.clearDrawLookup();
            for (Cell cell : pattern) {
                gestureRule.setDrawLookup(cell, true);
            }
        }
        invalidate();
    }

    /** Clears the entry. */
    public void Sp() {
        clearPattern();
    }

    /** The entry was accepted: the grid is cleared for the next one. */
    public void Sq() {
        displayMode = DisplayMode.Correct;
        clearPattern();
    }

    private void clearPattern() {
        pattern.clear();
        for (boolean[] row : patternCells) {
            Arrays.fill(row, false);
        }
        if (gestureRule != null) {
            gestureRule.clearDrawLookup();
        }
        patternInProgress = false;
        invalidate();
    }

    private AbsPatternRule gestureRule() {
        if (gestureRule == null) {
            gestureRule = new GesturePattern(ROWS, COLUMNS, this);
        }
        return gestureRule;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (DEFAULT_WIDTH_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(wanted, widthMeasureSpec);
        int gridWidth = width - getPaddingLeft() - getPaddingRight();
        int height = resolveSize(gridWidth * ROWS / COLUMNS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        squareWidth = Math.max(0, w - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
        squareHeight = Math.max(0, h - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (patternType == PatternType.Gesture) {
            gestureRule().getDrawProxy().draw(canvas, pattern);
        } else {
            drawKeys(canvas);
        }
    }

    private void drawKeys(Canvas canvas) {
        float radius = Math.min(squareWidth, squareHeight) * KEY_FACTOR / 2f;
        keyTextPaint.setTextSize(radius * 0.8f);
        float textOffset = (keyTextPaint.ascent() + keyTextPaint.descent()) / 2f;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                Cell cell = new Cell(row, col);
                int cx = (int) getCenterXForColumn(col);
                int cy = (int) getCenterYForRow(row);
                if (cellActions.containsKey(cell)) {
                    if (deleteIcon != null) {
                        int half = (int) Math.min(radius / 2f,
                                Math.max(deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight()) / 2f);
                        deleteIcon.setBounds(cx - half, cy - half, cx + half, cy + half);
                        deleteIcon.draw(canvas);
                    }
                    continue;
                }
                String label = keyLabel(row, col);
                if (label == null) {
                    continue;
                }
                Drawable key = cell.equals(pressedKey) ? keyPressedDrawable : keyDrawable;
                key.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
                key.draw(canvas);
                canvas.drawText(label, cx, cy - textOffset, keyTextPaint);
            }
        }
    }

    /** The digit of a number key: 1-9 on rows 0-2, 0 in the middle of row 3; else null. */
    private static String keyLabel(int row, int col) {
        if (row < 3) {
            return String.valueOf(row * COLUMNS + col + 1);
        }
        return col == 1 ? "0" : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        return patternType == PatternType.Gesture ? onGestureTouch(event) : onKeyTouch(event);
    }

    private boolean onGestureTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                displayMode = DisplayMode.Correct;
                clearPattern();
                patternInProgress = true;
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!patternInProgress) {
                    return true;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (!patternInProgress) {
                    return true;
                }
                addCellAt(x, y);
                patternInProgress = false;
                invalidate();
                if (!pattern.isEmpty() && onPatternDetectedListener != null) {
                    onPatternDetectedListener.bN(patternString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return true;
        }
        inProgressX = x;
        inProgressY = y;
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        Cell cell = gestureCellAt(x, y);
        if (cell == null || patternCells[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A straight line over the cell between the last one and this one takes it too.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dCol = cell.getColumn() - last.getColumn();
            if ((dRow == 0 || Math.abs(dRow) == 2) && (dCol == 0 || Math.abs(dCol) == 2)) {
                Cell middle = new Cell(last.getRow() + dRow / 2, last.getColumn() + dCol / 2);
                if (!patternCells[middle.getRow()][middle.getColumn()]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        pattern.add(cell);
        patternCells[cell.getRow()][cell.getColumn()] = true;
        gestureRule().setDrawLookup(cell, true);
    }

    /** The dot a gesture at (x, y) touches, or null. */
    private Cell gestureCellAt(float x, float y) {
        Cell cell = squareAt(x, y);
        if (cell == null) {
            return null;
        }
        AbsPatternRule rule = gestureRule();
        int row = cell.getRow();
        int col = cell.getColumn();
        if (rule.isInExcludeRow(row) || rule.isInExcludeColumn(col) || rule.isExcludedCell(row, col)) {
            return null;
        }
        float dx = Math.abs(x - getCenterXForColumn(col));
        float dy = Math.abs(y - getCenterYForRow(row));
        if (dx > squareWidth * HIT_FACTOR / 2f || dy > squareHeight * HIT_FACTOR / 2f) {
            return null;
        }
        return cell;
    }

    /** The grid square under (x, y), or null outside the grid. */
    private Cell squareAt(float x, float y) {
        if (squareWidth <= 0 || squareHeight <= 0) {
            return null;
        }
        int col = (int) Math.floor((x - getPaddingLeft()) / squareWidth);
        int row = (int) Math.floor((y - getPaddingTop()) / squareHeight);
        if (row < 0 || row >= ROWS || col < 0 || col >= COLUMNS) {
            return null;
        }
        return new Cell(row, col);
    }

    private String patternString() {
        StringBuilder builder = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            builder.append(cell.getRow() * COLUMNS + cell.getColumn() + 1);
        }
        return builder.toString();
    }

    private boolean onKeyTouch(MotionEvent event) {
        Cell key = keyAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = key;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedKey != null && !pressedKey.equals(key)) {
                    pressedKey = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                Cell pressed = pressedKey;
                pressedKey = null;
                invalidate();
                if (pressed != null && pressed.equals(key)) {
                    onKeyClick(pressed);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /** The number key (a digit or a cell with its own action) under (x, y), or null. */
    private Cell keyAt(float x, float y) {
        Cell cell = squareAt(x, y);
        if (cell == null) {
            return null;
        }
        if (cellActions.containsKey(cell) || keyLabel(cell.getRow(), cell.getColumn()) != null) {
            return cell;
        }
        return null;
    }

    private void onKeyClick(Cell key) {
        Cell.b action = cellActions.get(key);
        if (action != null) {
            action.click(key);
        } else if (onPatternSelectedListener != null) {
            onPatternSelectedListener.bP(keyLabel(key.getRow(), key.getColumn()));
        }
    }

    @Override
    public float getLeftRealPadding() {
        return getPaddingLeft();
    }

    @Override
    public float getTopRealPadding() {
        return getPaddingTop();
    }

    @Override
    public float getRightRealPadding() {
        return getPaddingRight();
    }

    @Override
    public float getBottomRealPadding() {
        return getPaddingBottom();
    }

    @Override
    public int getHostViewWidth() {
        return getWidth();
    }

    @Override
    public int getHostViewHeight() {
        return getHeight();
    }

    @Override
    public int getGridRows() {
        return ROWS;
    }

    @Override
    public int getGridColumns() {
        return COLUMNS;
    }

    @Override
    public float getSquareWidth() {
        return squareWidth;
    }

    @Override
    public float getSquareHeight() {
        return squareHeight;
    }

    @Override
    public float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    @Override
    public float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    @Override
    public float getInProgressX() {
        return inProgressX;
    }

    @Override
    public float getInProgressY() {
        return inProgressY;
    }

    @Override
    public void setInProgressX(float x) {
        inProgressX = x;
    }

    @Override
    public void setInProgressY(float y) {
        inProgressY = y;
    }

    /** No width is configured: the rule derives it from the square size. */
    @Override
    public int getPathWidth() {
        return 0;
    }

    @Override
    public long getAnimatingPeriodStart() {
        return animatingPeriodStart;
    }

    @Override
    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    @Override
    public boolean isPatternInProgress() {
        return patternInProgress;
    }

    @Override
    public boolean isDevelopmentMode() {
        return isInEditMode();
    }
}
