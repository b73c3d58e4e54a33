/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

/** The grid: columns and rows of a page, icons of the hotseat and the rank of its all-apps button. */
public class InvariantDeviceProfile {
    public int numColumns = 4;
    public int numRows = 5;
    public int numHotseatIcons = 5;

    /** True for the hotseat rank that holds the all-apps button. */
    public boolean P(int rank) {
        return rank == numHotseatIcons / 2;
    }
}
