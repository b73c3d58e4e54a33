/*
 * Left drawer panel whose content comes from an ILeftDrawerService, loaded only on Lollipop and
 * later. createView builds that content inside the parent DrawerLayout. The drawer side comes from
 * the first id in the inherited id list, converted to a gravity, and is used both to check whether
 * the drawer is open and to close it. Touch handling claims vertical drags beyond the touch slop,
 * and lifecycle, scale and bounds calls go to the content when it exists.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.launcher3.views.DrawerLayout;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.ILeftDrawerService;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.LeftDrawerPanel;

/**
 * 左侧滑动框
 */
public class LeftDrawerManager extends AbstractDrawer {

  private static final String TAG = "LeftDrawerManager";
  private static final boolean useDrawerService = Build.VERSION.SDK_INT >= Build.VERSION_CODES
      .LOLLIPOP;
  private LeftDrawerPanel drawerContent;
  private final ILeftDrawerService drawerService;
  private DrawerLayout drawerLayout;

  private int mTouchSlop;
  private int mLastY;
  private int mLastX;

  private LeftDrawerManager(@NonNull Context context) {
    // Without the service, createView returns null and the manager leaves this drawer out.
    drawerService = useDrawerService ? IntentUtils.loadService(ILeftDrawerService.class) : null;
    if (AppUtils.debugMode) {
      Logger.d(TAG, "LeftDrawerManager...=" + drawerService);
    }
    // The scaled touch slop is the minimum move, in pixels, that onTouch counts as a drag.
    mTouchSlop = ViewConfiguration.get(context.getApplicationContext()).getScaledTouchSlop();
  }

  public static LeftDrawerManager create(@NonNull Context context) {
    return new LeftDrawerManager(context);
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

  @Override
  public View createView(@NonNull ViewGroup parent) {
    if (drawerService == null) {
      return null;
    }
    // The parent must be a DrawerLayout, or this cast throws.
    drawerLayout = (DrawerLayout) parent;
    // Removes the earlier content view so that a repeated createView does not leave a stale child.
    if (drawerContent != null) {
      drawerLayout.removeView(drawerContent.getView());
    }
    drawerContent = drawerService != null
        ? drawerService.createDrawer(drawerLayout.getContext(), drawerLayout) : null;
    return drawerContent != null ? drawerContent.getView() : null;
  }

  @Override
  public View getContentView() {
    return drawerContent != null ? drawerContent.getView() : null;
  }

  @Override
  public boolean onTouch(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        mLastX = (int) event.getX();
        mLastY = (int) event.getY();
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        float currX = (int) event.getX();
        float currY = event.getY();
        float dx = Math.abs(currX - mLastX);
        float dy = Math.abs(currY - mLastY);
        // Example: down at (10,10), then a move to (14,40) with a slop of 24 gives dy 30, which
        // exceeds both the slop and dx 4, so the move is claimed.
        if (dy > mTouchSlop && dy > dx) { // 滑动方向为竖直方向
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean isShowing() {
    if (drawerOrder.size() <= 0) {
      return false;
    }
    // Id 0 maps to Gravity.START, so the drawer registered with setOffset(0) is checked on the
    // start side.
    @SuppressWarnings("ResourceType")
    boolean rs = drawerLayout.isDrawerOpen(DrawerGravityUtils.toGravity(drawerOrder.get(0)));
    return rs;
  }

  @Override
  public void onResume() {
    if (drawerContent != null) {
      drawerContent.onResume();
    }
  }

  @Override
  public void show(int index) {
    super.show(index);
  }

  @Override
  public void setScale(float index) {
    if (drawerContent != null) {
      drawerContent.setScale(index);
    }
  }

  @Override
  public void hide() {
    if (isShowing() && drawerContent != null) {
      drawerContent.hide();
    }
  }

  @Override
  public void setPadding(int index) {
    // When ids exist, closes the drawer on the side of the front id.
    if (drawerOrder.size() <= 0) {
      return;
    }
    //noinspection ResourceType
    drawerLayout.closeDrawer(DrawerGravityUtils.toGravity(drawerOrder.get(0)));
  }

  @Override
  public void setVisible(int index, boolean visible) {
    if (drawerOrder.size() <= 0) {
      return;
    }
    // The boolean is passed to closeDrawer as its animation flag.
    drawerLayout.closeDrawer(DrawerGravityUtils.toGravity(drawerOrder.get(0)), visible);
  }

  @Override
  public void onHidden() {
    if (drawerContent != null) {
      drawerContent.onHide();
    }
  }

  @Override
  public boolean canDismiss() {
    if (drawerContent != null) {
      return drawerContent.canDismiss();
    }
    // With no content, this falls back to false from AbstractDrawer.
    return super.canDismiss();
  }

  @Override
  public void setBounds(Rect bounds) {
    View v = drawerContent != null ? drawerContent.getView() : null;
    if (v == null) {
      return;
    }
    // The content view must carry MarginLayoutParams; bounds.top and bounds.bottom become its top
    // and bottom margins.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    lp.topMargin = bounds.top;
    lp.bottomMargin = bounds.bottom;
  }
}
