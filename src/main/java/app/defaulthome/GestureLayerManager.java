/*
 * Wraps the launcher content in a gesture drawer layout, adds the quick menu and, when enabled,
 * the left drawer, and keeps these panels in a list. Each panel's view carries the panel as its
 * tag, so drawer callbacks map a view back to its panel and forward slide, open, close and removal
 * events to it. A panel is found either by an id from its id list or as the first one reporting
 * isShowing, and that lookup drives back handling and closing.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.gesture.core.GestureDrawerLayout;
import com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu.QuickMenuManager;
import com.obvinor.mimikkoui.launcher3.views.DrawerLayout;

import java.util.ArrayList;

public class GestureLayerManager implements DrawerLayout.DrawerStateCallback, PageController {

  private static final String TAG = "GestureLayer";

  private CustomLauncherInterface launcher;

  private GestureDrawerLayout gestureDrawer;
  private ArrayList<PopupPanel> drawers = new ArrayList<>();

  private PopupPanel leftDrawer;
  private OverlayPanel quickMenu;

  private Context mContext;

  public GestureLayerManager(CustomLauncherInterface host) {
    this.launcher = host;
    this.mContext = host.getActivity();
  }

  public ViewGroup createLayout(View contentLayout) {
    gestureDrawer = new GestureDrawerLayout(launcher.getActivity());
    gestureDrawer.addView(contentLayout);
    gestureDrawer.attach(this, this, launcher);

    // This runs before addLeftDrawer, so leftDrawer is still null inside addQuickMenu and the menu
    // view is appended after the content.
    addQuickMenu();

    if (LauncherConfig.leftDrawerEnabled) {
      addLeftDrawer();
    }

    return gestureDrawer;
  }

  public void setBounds(Rect bounds) {
    for (PopupPanel drawer : drawers) {
      drawer.setBounds(bounds);
    }
  }

  public boolean onBackPressed() {
    PopupPanel showingPanel = getPanel();
    if (showingPanel != null) {
      // A showing panel always consumes back, but only a non-dismissable one is closed here,
      // through onViewRemoved with its first id; that id list must not be empty.
      if (!showingPanel.canDismiss()) {
        int firstId = showingPanel.getChildIds().get(0);
        onViewRemoved(showingPanel.getContentView(), firstId);
      }
      return true;
    }
    return false;
  }

  private void addLeftDrawer() {
    PopupPanel drawer = LeftDrawerManager.create(mContext);
    View drawerView = drawer.createView(gestureDrawer);
    if (drawerView == null) {
      return;
    }
    leftDrawer = drawer;
    drawerView.setTag(drawer);
    // Registers id 0, so getPanelAt(0) finds this drawer and its isShowing checks the start side.
    drawer.setOffset(0); // start drawer
    gestureDrawer.addDrawerView(drawerView, 0);
    drawers.add(drawer);
  }

  private void addQuickMenu() {
    quickMenu = QuickMenuManager.createDefault();
    View menuLayout = quickMenu.createView(gestureDrawer);
    if (menuLayout == null) {
      return;
    }
    // Registers ids 3 then 2, so getPanelAt(3) or getPanelAt(2) returns the menu.
    quickMenu.setOffset(3);
    quickMenu.setOffset(2);
    menuLayout.setTag(quickMenu);
    View leftMenuView = leftDrawer != null ? leftDrawer.getContentView() : null;
    int leftIndex = leftMenuView != null ? gestureDrawer.indexOfChild(leftMenuView) : -1;
    // An index of 0 or -1 appends the menu; otherwise it goes just before the left drawer view.
    if (leftIndex > 0) {
      gestureDrawer.addView(menuLayout, leftIndex);
    } else {
      gestureDrawer.addView(menuLayout);
    }
    drawers.add(quickMenu);
  }

  @Override
  public boolean isOpen() {
    return getPanel() != null;
  }

  @Override
  public void onDrawerStateChanged(int drawerState) {

  }

  @Override
  public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    // Views whose tag is not a PopupPanel are ignored, here and in the callbacks below.
    if (drawerView.getTag() == null || !(drawerView.getTag() instanceof PopupPanel)) {
      return;
    }
    PopupPanel drawer = (PopupPanel) drawerView.getTag();
    drawer.setScale(slideOffset);
  }

  @Override
  public void onViewAdded(@NonNull View drawerView, int index) {
    if (drawerView.getTag() == null || !(drawerView.getTag() instanceof PopupPanel)) {
      return;
    }
    PopupPanel drawer = (PopupPanel) drawerView.getTag();
    drawer.show(index);
  }

  @Override
  public void onDrawerOpened(@NonNull View drawerView) {
    if (drawerView.getTag() == null || !(drawerView.getTag() instanceof PopupPanel)) {
      return;
    }
    PopupPanel drawer = (PopupPanel) drawerView.getTag();
    drawer.hide();
  }

  @Override
  public void onViewRemoved(@NonNull View drawerView, int padding) {
    if (drawerView.getTag() == null || !(drawerView.getTag() instanceof PopupPanel)) {
      return;
    }
    PopupPanel drawer = (PopupPanel) drawerView.getTag();
    drawer.setPadding(padding);
  }

  @Override
  public void onDrawerClosed(@NonNull View drawerView) {
    if (drawerView.getTag() == null || !(drawerView.getTag() instanceof PopupPanel)) {
      return;
    }
    PopupPanel drawer = (PopupPanel) drawerView.getTag();
    drawer.onHidden();
  }

  @Override
  public PopupPanel getPanelAt(int padding) {
    // Returns the first panel, in the order added, whose id list holds the value, or null.
    for (PopupPanel drawer : drawers) {
      if (drawer.getChildIds().contains(padding)) {
        return drawer;
      }
    }
    return null;
  }

  public void onResume() {
    // Builds and registers the quick menu if none exists yet, then resumes all panels.
    if (quickMenu == null) {
      // quickMenu is assigned before its view is checked, so this rebuild happens only if
      // createLayout has not run.
      addQuickMenu();
    }
    for (PopupPanel drawer : drawers) {
      drawer.onResume();
    }
  }

  public boolean closeActiveDrawer(boolean animated) {
    PopupPanel activeDrawer = getPanel();
    if (activeDrawer != null) {
      // Asks the active panel to close by passing its first id and the animated flag to
      // setVisible.
      activeDrawer.setVisible(activeDrawer.getChildIds().get(0), animated);
      return true;
    }
    return false;
  }

  @Override
  public PopupPanel getPanel() {
    // Panels are checked in the order added, so after createLayout the quick menu wins over the
    // left drawer if both report showing.
    for (PopupPanel drawer : drawers) {
      if (drawer.isShowing()) {
        return drawer;
      }
    }
    return null;
  }

  @Override
  public boolean isAnimating() {
    // Reports busy while the host says widgets or the launcher menu are shown.
    return launcher.isWidgetsShown() || launcher.isInLauncherMenu();
  }
}
