/*
 * Shared drawer constants: state bit flags, where STATE_BOTH equals STATE_LEFT | STATE_RIGHT, two
 * side indices, and timing and swipe values.
 */
package app.defaulthome;

public class DrawerConstants {

  public static final int STATE_NONE  = 0;
  public static final int STATE_LEFT  = 1 << 0;
  public static final int STATE_RIGHT = 1 << 1;
  public static final int STATE_BOTH  = 0b11;

  // Drawer sides
  public static final int SIDE_START = 0;
  public static final int SIDE_END   = 1;

  public static final int ANIMATION_DURATION_MS = 200;
  public static final int SWIPE_THRESHOLD = 30;
}
