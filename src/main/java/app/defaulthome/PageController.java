package app.defaulthome;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A class controls a set of {@link PopupPanel}.
 */
public interface PageController {

  /**
   * Returns the panel the controller currently treats as its own; getPanelAt looks one up by page
   * index.
   */
  PopupPanel getPanel();

  PopupPanel getPanelAt(int pageIndex);

  /**
   * isOpen and isAnimating report the state of the panel set as a whole.
   */
  boolean isOpen();

  boolean isAnimating();

  /**
   * Being called when a panel is added
   *
   * @param panel     panel view
   * @param pageIndex panel index
   */
  void onViewAdded(@NonNull View panel, int pageIndex);

  /**
   * Being called when a panel is removed
   *
   * @param panel     panel view
   * @param pageIndex panel index
   */
  void onViewRemoved(@NonNull View panel, int pageIndex);

}
