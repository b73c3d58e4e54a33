/*
 * Keeps one process-wide list of workspace scroll listeners and passes scroll, page-move and touch
 * events to them in the order they were added. Listeners are stored wrapped in
 * WorkspaceScrollListenerEntity, and the duplicate check and removal both depend on that wrapper's
 * equality. The Vector makes each single add, remove or contains call synchronized.
 */
package app.defaulthome;

import android.util.Log;
import android.view.MotionEvent;

import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceScrollListener;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceScrollListenerEntity;

import java.util.Vector;

/***
 * 记录所有注册的 Workspace 滚动监听器
 */

public class WidgetRegistry {
  private static final String TAG = WidgetRegistry.class.getCanonicalName();
  private static WidgetRegistry INSTANCE = new WidgetRegistry();
  private Vector<WorkspaceScrollListenerEntity> listeners;

  private WidgetRegistry() {
    listeners = new Vector<>();
  }

  public static WidgetRegistry getInstance() {
    return INSTANCE;
  }

  /**
   * A null listener is ignored, and adding an entity equal to one already stored only logs.
   */
  public void addListener(WorkspaceScrollListener listener, int priority) {
    if (listener == null) {
      return;
    }

    WorkspaceScrollListenerEntity entity = new WorkspaceScrollListenerEntity(listener, priority);
    boolean ret = listeners.contains(entity);
    if (ret) {
      Log.i(TAG, "this listener had been added.");
      return;
    }

    listeners.add(entity);
  }

  public void removeListener(WorkspaceScrollListener listener, int ignored) {
    if (listener == null) {
      return;
    }

    // Removes one stored entity equal to a new wrapper of the listener and the given int; if none
    // is equal, nothing changes.
    listeners.remove(new WorkspaceScrollListenerEntity(listener, ignored));
  }

  public void notifyScrolled(int offsetX, int offsetY) {
    for (WorkspaceScrollListenerEntity entity : listeners) {
      entity.getWorkspaceScrollListener().onScrolled(offsetX, offsetY);
    }
  }

  /**
   * notifyDragStart reaches every listener's onPageBeginMoving, and notifyDragEnd its
   * onPageEndMoving.
   */
  public void notifyDragStart() {
    for (WorkspaceScrollListenerEntity entity : listeners) {
      dispatchDragStart(entity);
    }
  }

  public void notifyDragEnd() {
    for (WorkspaceScrollListenerEntity entity : listeners) {
      dispatchDragEnd(entity);
    }
  }
  public void dispatchTouch(MotionEvent ev, int priority) {
    for (WorkspaceScrollListenerEntity entity : listeners) {
      entity.getWorkspaceScrollListener().onTouchDispatched(ev);
    }
  }

  private void dispatchDragStart(WorkspaceScrollListenerEntity widgetEntity) {
    widgetEntity.getWorkspaceScrollListener().onPageBeginMoving();
  }

  private void dispatchDragEnd(WorkspaceScrollListenerEntity widgetEntity) {
    widgetEntity.getWorkspaceScrollListener().onPageEndMoving();
  }
}
