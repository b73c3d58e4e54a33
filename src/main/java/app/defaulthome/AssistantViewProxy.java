/*
 * Fills a workspace page with one full-page view built by a loaded IServicePage provider, and
 * forwards resume, pause and destroy to that provider. The constructor looks up the provider once
 * and attaches a ListenerBinder to the launcher's workspace. attachTo then builds the view and
 * spreads it over the given CellLayout. When no provider loaded, every method that uses it returns
 * without acting, so the page is left as it was. onDestroy tears down the binder before the
 * provider.
 */
package app.defaulthome;

import android.util.Log;
import android.view.ViewGroup;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.IServicePage;

public class AssistantViewProxy extends ViewProxy {
    private static final String TAG = "AssistantViewProxy";
    private IServicePage servicePage;
    private ListenerBinder binder;

    public AssistantViewProxy(CustomLauncherInterface launcher) {
        super(launcher);
        // May be null when no provider is available; attachTo, onResume, onPause and onDestroy
        // each check it before use.
        servicePage = IntentUtils.loadService(IServicePage.class);
        binder = new ListenerBinder();
        // The cast requires the launcher's workspace to be a WorkspaceView.
        binder.attach((WorkspaceView) launcher.getWorkspace());
    }

    @Override public void attachTo(CellLayout layout) {
        if (servicePage == null) {
            return;
        }

        ViewGroup view = servicePage.createView(mContext, layout);
        if (view == null) {
            Log.e(TAG, "can't create assistant widget view by invoke.");
            return;
        }

        // Top padding equal to the status bar height keeps the service view's content below the
        // status bar.
        layout.setPadding(0, StatusBarUtils.getStatusBarHeight(mContext), 0, 0);
        // Existing cell children are dropped so the service view becomes the page's only child.
        layout.removeAllViews();
        int countX = layout.getCountX();
        int countY = layout.getCountY();
        // Spanning countX by countY cells from cell (0,0) covers the whole grid; a 4x5 page gives
        // a 4x5 span.
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(0, 0, countX, countY);
        lp.lr = false;
        lp.lq = true;
        layout.addViewToCellLayout(view, 0, 0, lp, true);
        layout.requestLayout();
        layout.invalidate();
    }

    /**
     * Scroll offsets are ignored, so this page does not move its view while swiping.
     */
    @Override public void updateOffset(float offset, float v) {
    }

    @Override public void onResume() {
        if (servicePage != null) {
            servicePage.onResume();
        }
    }

    @Override public void onPause() {
        if (servicePage != null) {
            servicePage.onPause();
        }
    }

    @Override public void onDestroy() {
        if (binder != null) {
            binder.destroy();
        }
        if (servicePage != null) {
            servicePage.onDestroy();
        }
    }

    @Override public void onAttachedToWindow() {

    }

    @Override public void onDetachedFromWindow() {

    }

    @Override public void onStart() {

    }

    @Override public void onStop() {

    }
}
