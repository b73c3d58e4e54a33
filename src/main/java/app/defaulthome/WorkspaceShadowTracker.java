/*
 * Turns workspace scrolling into one shadow alpha for the pages in view. attach takes the page
 * width from the screen width and registers a scroll listener with WidgetRegistry. Each scroll
 * asks the workspace presenter for the pages in range, weights each page the callback wants
 * shadowed by how much of it the scroll position covers, and passes that share of a page width to
 * setShadowAlpha; detach unregisters the listener.
 */
package app.defaulthome;

import android.view.MotionEvent;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceScrollListener;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceShadowTracker {

    private WorkspaceView workspace;
    /**
     * Buffer handed to getScreensInRange and cleared at the end of each handled scroll.
     */
    private ArrayList<CellLayout> pendingLayouts = new ArrayList<>(4);
    private int pageWidth;
    private ShadowCallback callback;

    private WorkspaceScrollListener workspaceScrollListener = new WorkspaceScrollListener() {
        @Override
        public void onScrolled(int vX, int vY) {
            WorkspaceShadowTracker.this.onScrolled(vX);
        }

        @Override
        public void onTouchDispatched(MotionEvent event) {

        }

        @Override
        public void onPageBeginMoving() {

        }

        @Override
        public void onPageEndMoving() {

        }
    };

    public void attach(WorkspaceView workspace, ShadowCallback callback) {
        this.workspace = workspace;
        this.callback = callback;
        this.pageWidth = ScreenUtils.getScreenWidth(workspace.getLauncher());
        WidgetRegistry.getInstance().addListener(workspaceScrollListener, 0);
    }

    public void detach() {
        WidgetRegistry.getInstance().removeListener(workspaceScrollListener, 0);
    }

    private void onScrolled(int scrollX) {
        List<CellLayout> layouts = workspace.getWorkspacePresenter().getScreensInRange(scrollX, pendingLayouts);
        if (layouts == null || layouts.size() == 0) {
            return;
        }

        // 只有一个的情况下
        if (layouts.size() == 1) {
            updateSingleLayout(layouts);

        } else if (layouts.size() == 2) { // 有两个的情况下
            updateDoubleLayout(layouts, scrollX);

        } else if (layouts.size() == 3) {
            updateTripleLayout(layouts, scrollX);

        }

        // A count above three sets no alpha but the buffer is still cleared.
        pendingLayouts.clear();
    }

    private void updateTripleLayout(List<CellLayout> layouts, int scrollX) {
        if (layouts == null || layouts.size() != 3) {
            return;
        }

        CellLayout leftLayout = layouts.get(0);
        CellLayout centerLayout = layouts.get(1);
        CellLayout rightLayout = layouts.get(2);

        // The center page counts with its full width; the outer pages use the same formulas as
        // updateDoubleLayout.
        float leftWeight = pageWidth + leftLayout.F(pageWidth) - scrollX;
        float centerWeight = centerLayout.getWidth();
        float rightWeight = scrollX + pageWidth - rightLayout.F(pageWidth);

        // 左边页 + 中间页 + 右边页的情况下
        float weightSum = (callback.shouldShadow(leftLayout) ? leftWeight : 0)
                + (callback.shouldShadow(centerLayout) ? centerWeight : 0)
                + (callback.shouldShadow(rightLayout) ? rightWeight : 0);
        // The weight sum is divided by the page width, then passed through bf.a with bounds 0 and
        // 1f before reaching setShadowAlpha.
        float rate = weightSum / pageWidth;
        rate = com.android.launcher3.bf.a(rate, 0, 1f);
        callback.setShadowAlpha(rate);
    }

    private void updateSingleLayout(List<CellLayout> layouts) {
        if (layouts == null || layouts.size() != 1) {
            return;
        }

        // Full alpha when the only page in range is shadowed, zero otherwise.
        if (callback.shouldShadow(layouts.get(0))) {
            callback.setShadowAlpha(1f);
        } else {
            callback.setShadowAlpha(0f);
        }
    }

    private void updateDoubleLayout(List<CellLayout> layouts, int scrollX) {
        if (layouts == null || layouts.size() != 2) {
            return;
        }

        CellLayout leftLayout = layouts.get(0);
        CellLayout rightLayout = layouts.get(1);

        // With pageWidth 1080, scrollX 270, left.F(1080) returning 0 and right.F(1080) returning
        // 1080, leftWeight is 810 and rightWeight 270; with only the right page shadowed the rate
        // is 270 / 1080 = 0.25.
        float leftWeight = pageWidth + leftLayout.F(pageWidth) - scrollX;
        float rightWeight = scrollX + pageWidth - rightLayout.F(pageWidth);

        // 左边页 + 右边页的情况下
        float weightSum = (callback.shouldShadow(leftLayout) ? leftWeight : 0)
                + (callback.shouldShadow(rightLayout) ? rightWeight : 0);
        float rate = weightSum / pageWidth;
        rate = com.android.launcher3.bf.a(rate, 0, 1f);
        callback.setShadowAlpha(rate);
    }

    /**
     * shouldShadow picks which pages add weight, and setShadowAlpha receives the result of each
     * scroll that finds one to three pages.
     */
    public interface ShadowCallback {
        boolean shouldShadow(CellLayout page);
        void setShadowAlpha(float alpha);
    }
}
