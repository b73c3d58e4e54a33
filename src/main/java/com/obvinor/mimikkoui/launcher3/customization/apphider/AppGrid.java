/*
 * Declares a grid of cells addressed by row and column, with a selected flag per cell, occupancy
 * marks, clearing and size queries.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

public interface AppGrid<T> {
    void resetCells();

    void setCell(T cell, boolean selected);

    T getCell(int row, int column);

    boolean isCellOccupied(int row, int column);

    boolean containsCell(T cell);

    void markCell(int row, int column, boolean occupied);

    void clear();

    int getColumnCount();

    int getRowCount();

    int getSize();
}
