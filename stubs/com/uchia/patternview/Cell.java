/*
 * Stand-in for com.uchia.patternview.Cell (the pattern-view library, not served here): one cell of
 * the pattern grid. Called members: getRow, getColumn, and the click callback Cell.b.
 */
package com.uchia.patternview;

/**
 * A cell of the pattern grid, by row and column.
 */
public class Cell {

    /** Told when a cell that has its own action (set with UltimatePatternView.a) is tapped. */
    public interface b {
        void click(Cell cell);
    }

    private final int row;
    private final int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
    }

    @Override
    public int hashCode() {
        return row * 31 + column;
    }
}
