/*
 * Connects a workspace to a WorkspaceShadowTracker that sets the alpha of every shadow layer while
 * the user scrolls. attach first zeroes that alpha and then registers the tracker with a callback
 * that shadows only service pages; destroy unregisters it.
 */
package app.defaulthome;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.shadowlayer.ShadowLayerManager;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;

/**
 * 监听器绑定。用于给 Workspace 绑定监听器.
 */

public class ListenerBinder {

    private WorkspaceShadowTracker shadowTracker;

    /**
     * 当前页面是否是服务页, 监听跟踪的实现回调
     */
    private WorkspaceShadowTracker.ShadowCallback shadowCallback = new WorkspaceShadowTracker.ShadowCallback() {
        @Override
        public boolean shouldShadow(CellLayout layout) {
            return isServicePage(layout);
        }

        @Override
        public void setShadowAlpha(float alpha) {
            ShadowLayerManager.getInstance().setAllAlpha(alpha);
        }
    };

    public void attach(WorkspaceView workspace) {
        // 一开始要设置成透明的，这也是初始值。
        ShadowLayerManager.getInstance().setAllAlpha(0f);
        shadowTracker = new WorkspaceShadowTracker();
        shadowTracker.attach(workspace, shadowCallback);
    }

    public void destroy() {
        // Makes destroy a no-op when attach was never called.
        if (shadowTracker != null) {
            shadowTracker.detach();
        }
    }


    /**
     * A page counts as a service page only when its full-screen widget action equals the service
     * page service class name; a null page or any other action gives false.
     */
    private boolean isServicePage(CellLayout page) {
        if (page == null) {
            return false;
        }

        boolean servicePage = false;

        String fullAction = page.getBindFullScreenWidgetAction();
        String serverAction = "com.obvinor.mimikkoui.servicepage_service.ServicePageService";
        if (serverAction.equals(fullAction)) {
            servicePage = true;
        }

        return servicePage;
    }
}
