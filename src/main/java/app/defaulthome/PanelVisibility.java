/*
 * Two calls: set a visibility mode and ask whether it is showing.
 */
package app.defaulthome;

public interface PanelVisibility {

    void setState(int mode);
    boolean isShowing();
}
