/*
 * Keeps an ordered list of integer ids for a panel. setOffset appends ids, show moves one id to
 * the front so index 0 holds the last shown, and getChildIds returns the live list. The other
 * hooks do nothing, and canDismiss is false.
 */
package app.defaulthome;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Default implementation of {@link PopupPanel}
 */
public abstract class AbstractDrawer implements PopupPanel {

  protected ArrayList<Integer> drawerOrder = new ArrayList<>();

  @Override
  public void setOffset(int i) {
    drawerOrder.add(i);
  }

  @Override
  public ArrayList<Integer> getChildIds() {
    return drawerOrder;
  }

  @Override
  public void show(int padding) {
    moveIdToFront(padding);
  }

  protected void moveIdToFront(int padding) {
    if (drawerOrder == null || drawerOrder.size() == 0) {
      return;
    }
    // The Integer cast makes this remove by value, not by position.
    drawerOrder.remove((Integer) padding);
    drawerOrder.add(0, padding);
  }

  @Override
  public void setScale(float padding) {

  }

  @Override
  public boolean canDismiss() {
    return false;
  }

  @Override
  public void setBounds(Rect rect) {

  }

  @Override
  public void onResume() {

  }
}
