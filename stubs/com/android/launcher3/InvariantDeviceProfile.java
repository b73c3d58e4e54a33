/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

/** The grid: columns and rows of a page, icons of the hotseat and the rank of its all-apps button. */
public class InvariantDeviceProfile {
    /**
     * These are fixed defaults. Launcher3 picks the grid to suit the display.
     */
    public int numColumns = 4;
    public int numRows = 5;
    public int numHotseatIcons = 5;

    /** Columns and rows of the desktop settings' grid sizes, by size id. */
    private static final int[] COLUMNS = {3, 4, 4, 5, 4, 5};
    private static final int[] ROWS = {4, 4, 5, 5, 6, 6};

    /** Takes the grid of a size id; an unknown id keeps the grid. */
    public void load(int sizeId) {
        if (sizeId >= 0 && sizeId < COLUMNS.length) {
            numColumns = COLUMNS[sizeId];
            numRows = ROWS[sizeId];
        }
    }

    /** True for the hotseat rank that holds the all-apps button. */
    public boolean P(int rank) {
        return rank == numHotseatIcons / 2;
    }
}
