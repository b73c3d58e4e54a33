/*
 * bind registers with WidgetRegistry as a scroll listener and reports the first progress at once.
 * Each onScrolled finds the page at the left edge and the fraction scrolled toward the next page,
 * and weights the two by whether the callback enables them. Progress is reported only when it
 * changes. release unregisters and drops the references, so later scrolls return early.
 */
package app.defaulthome;

import android.view.MotionEvent;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceScrollListener;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;

/**
 * Follows the workspace scroll and reports how far the view is over the pages a callback picks:
 * 0 when none of them shows, 1 when one fills the screen.
 */
public class TransitionController implements WorkspaceScrollListener {

    /**
     * Picks the pages and gets the progress.
     */
    public interface TransitionCallback {
        boolean isEnabledFor(CellLayout layout);

        void onProgress(float progress);
    }

    private WorkspaceView workspace;
    private TransitionCallback callback;
    private float lastProgress = -1;

    public void bind(WorkspaceView workspace, TransitionCallback callback) {
        this.workspace = workspace;
        this.callback = callback;
        WidgetRegistry.getInstance().addListener(this, 0);
        // Reports the progress of the current scroll position at once; lastProgress starts at -1,
        // so any result differs and is delivered.
        onScrolled(workspace.getScrollX(), 0);
    }

    public void release() {
        WidgetRegistry.getInstance().removeListener(this, 0);
        workspace = null;
        callback = null;
    }

    @Override
    public void onScrolled(int x, int y) {
        if (workspace == null || workspace.getChildCount() == 0) {
            return;
        }
        CellLayout first = workspace.getCellLayoutAt(0);
        // Every page is taken to be as wide as page 0. Before layout that width is 0, and the
        // early return avoids dividing by it.
        int pageWidth = first.getMeasuredWidth();
        if (pageWidth <= 0) {
            return;
        }
        // E.g. pageWidth 1080 and x 1620 give left 1 and fraction 540/1080 = 0.5, so an enabled
        // page 1 next to a disabled page 2 gives progress 0.5. The clamps keep left and fraction
        // in range when scrolled past either end.
        int left = Math.max(0, Math.min(workspace.getChildCount() - 1, x / pageWidth));
        float fraction = Math.max(0, Math.min(1, (x - left * pageWidth) / (float) pageWidth));
        float progress = 0;
        if (callback.isEnabledFor(workspace.getCellLayoutAt(left))) {
            progress += 1 - fraction;
        }
        // The last page has no right neighbour, so only its own share counts.
        if (left + 1 < workspace.getChildCount() && callback.isEnabledFor(workspace.getCellLayoutAt(left + 1))) {
            progress += fraction;
        }
        if (progress != lastProgress) {
            lastProgress = progress;
            callback.onProgress(progress);
        }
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
}
