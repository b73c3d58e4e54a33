/*
 * Converts between drawer side indices and Gravity values. toGravity maps SIDE_END to END and
 * anything else to START, toDrawerIndex sends only 3 to SIDE_END, and mirrorDirection swaps 2 and
 * 3 and returns other values unchanged.
 */
package app.defaulthome;

import android.view.Gravity;

public class DrawerGravityUtils {

  public static int toGravity(int side) {
    switch (side) {
      case DrawerConstants.SIDE_END:
        return Gravity.END;
      case DrawerConstants.SIDE_START:
      default:
        return Gravity.START;
    }
  }

  public static int toDrawerIndex(int gravity) {
    switch (gravity) {
      case 3:
        return DrawerConstants.SIDE_END;
      default:
        return DrawerConstants.SIDE_START;
    }
  }

  public static int mirrorDirection(int direction) {
    switch (direction) {
      case 2:
        return 3;
      case 3:
        return 2;
    }
    return direction;
  }
}
