/*
 * A full-screen widget that hands all page work to an AssistantViewProxy. The first onResume
 * builds the view into the layout, and later resumes resume the proxy. Pause, destroy, window
 * attach and detach, scroll offsets and layout updates are forwarded. Scrolling is never blocked.
 */
package app.defaulthome;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;

public class DelegatingWidget extends FullScreenWidget {

    private static final String TAG = DelegatingWidget.class.getCanonicalName();

    /**
     * This initializer runs after super(...) returns, so launcher is already set. The
     * constructor's reassignment then reads back this same proxy.
     */
    private ViewProxy viewProxy = new AssistantViewProxy(launcher);

    public DelegatingWidget(CellLayout layout, CustomLauncherInterface launcher, String packageName, String serviceAction, long widgetId, int screenIndex) {
        super(layout, launcher, packageName, serviceAction, widgetId, screenIndex);
        viewProxy = getViewProxy();
    }

    private ViewProxy getViewProxy() {
        return viewProxy;
    }

    @Override protected boolean isScrollBlocked() {
        return false;
    }

    @Override protected void updateOffset(float offset, float v) {
        viewProxy.updateOffset(offset, v);
    }

    @Override
    public void onResume() {

        // bound records whether attachTo has run. The first resume builds the view instead of
        // resuming the proxy, so the proxy's onResume only runs from the second resume on.
        if (!bound) {
            viewProxy.attachTo(layout);
            bound = true;
        } else {
            viewProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        viewProxy.onPause();
    }

    @Override
    public void onDestroy() {
        viewProxy.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        viewProxy.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        viewProxy.onDetachedFromWindow();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override public void onLayoutUpdate() {
        super.onLayoutUpdate();

        // The base hook runs first, then the proxy's.
        viewProxy.onLayoutUpdate();
    }
}
