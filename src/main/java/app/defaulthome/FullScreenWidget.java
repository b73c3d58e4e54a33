/*
 * Base for a widget that fills a whole workspace page and listens to workspace scrolling.
 * onScrolled subtracts layout.F(screenWidth) from the scroll position to get an offset, and
 * ignores offsets beyond 1.5 screen widths. Otherwise it posts the service action on the event bus
 * once each time the offset enters the band of 0.2 screen widths, then hands the offset to the
 * subclass's updateOffset. Subclasses supply the lifecycle callbacks and the scroll block. clear
 * drops the launcher, layout and context references, after which those getters return null.
 */
package app.defaulthome;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.android.launcher3.CellLayout;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceScrollListener;

public abstract class FullScreenWidget implements WorkspaceScrollListener {

    private static final String TAG = FullScreenWidget.class.getCanonicalName();

    /**
     * Set by subclasses once their view has been put into the layout.
     */
    protected boolean bound = false;

    protected Context context;

    protected String packageName;
    protected String serviceAction;

    protected long widgetId;

    protected CustomLauncherInterface launcher;
    protected CellLayout layout;

    /**
     * Both bounds are fractions of screenWidth: on a 1080 px screen the edge bound is 1620 px and
     * the centre band is ±216 px.
     */
    protected final float SCALE_EDGE = 1.5f;     // 控制是否disaplay的变量
    protected final float SCALE_CENTER = 0.2f;   // 控制是否盖上的变量

    /**
     * Latches after a post so the action is sent once per entry into the centre band. It is
     * cleared only when the offset reaches the band's edge or beyond.
     */
    protected boolean serviceSent = false;

    protected int screenWidth;
    protected int screenIndex;

    public FullScreenWidget(CellLayout layout, CustomLauncherInterface launcher, String packageName, String serviceAction, long widgetId, int screenIndex) {
        this.context = layout.getContext();
        this.layout = layout;
        this.launcher = launcher;
        this.packageName = packageName;
        this.serviceAction = serviceAction;
        // Measured once at construction; later changes in screen width are not picked up.
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenIndex = screenIndex;
        this.widgetId = widgetId;

        // Tells the layout which service action is bound to it.
        this.layout.setBindFullScreenWidgetAction(serviceAction);
    }

    @Override public void onScrolled(int scrollX, int scrollY) {

        if (isScrollBlocked()) {
            return;
        }

        float offset;
        offset = scrollX - layout.F(screenWidth);

        // 超过临界值后不执行显示或者隐藏操作
        if (offset < -screenWidth * SCALE_EDGE || offset > screenWidth * SCALE_EDGE) {
            // Returns before dispatching, so serviceSent keeps its value while the page is far
            // away; on a 1080 px screen an offset of 2000 is past 1620 and is ignored.
            return;
        }

        // The service action is dispatched before the subclass sees the new offset.
        dispatchServiceAction(offset);
        updateOffset(offset, 0);

    }

    abstract protected boolean isScrollBlocked();

    abstract protected void updateOffset(float offset, float v);

    @Override public void onPageBeginMoving() {

    }

    @Override public void onPageEndMoving() {

    }

    @Override public void onTouchDispatched(MotionEvent event) {}

    public void onLayoutUpdate() {
    }

    protected void dispatchServiceAction(float offset) {

        // On a 1080 px screen, an offset of 100 lies inside ±216 and posts once. Further offsets
        // inside the band post nothing until the offset reaches ±216, which clears the latch.
        if (offset > -screenWidth * SCALE_CENTER && offset < screenWidth * SCALE_CENTER && !serviceSent) {
            Log.d(TAG, "in serviceAction:" + serviceAction);
            serviceSent = true;

            RxEventBus.getInstance().postWithCode(196626, serviceAction);
        } else if (offset <= -screenWidth * SCALE_CENTER || offset >= screenWidth * SCALE_CENTER) {
            serviceSent = false;
        }
    }

    abstract public void onResume();

    abstract public void onPause();

    abstract public void onDestroy();

    abstract public void onAttachedToWindow();

    abstract public void onDetachedFromWindow();

    abstract public void onStart();

    abstract public void onStop();

    /**
     * Called after onDestroy when the widget is discarded; it leaves the widget unusable for later
     * scroll or lifecycle calls.
     */
    public void clear() {
        launcher = null;
        layout = null;
        context = null;
    }

    public String getServiceAction() {
        return serviceAction;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public CustomLauncherInterface getLauncher() {
        return launcher;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getWidgetId() {
        return widgetId;
    }

    public CellLayout getLayout() {
        return layout;
    }
}
