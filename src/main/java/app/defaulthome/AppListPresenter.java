package app.defaulthome;

import com.obvinor.common.utils.eventbus.EventThread;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.common.utils.eventbus.Subscribe;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorAllAppsContainerView;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorSearchBar;
import com.obvinor.mimikkoui.launcher3.customization.allapps.SectionedAppAdapter;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

import java.util.List;

/**
 * Presenter of the all-apps container: it switches the list and the search bar between the bar
 * modes posted on event 196625 (1 normal, 4 batch add, 8 hide apps, 16 create folder) and hands
 * the apps picked in a batch mode to the selection callback when the bar confirms.
 */
public class AppListPresenter implements ObvinorSearchBar.SearchBarCallback {

    private final AppListContainer container;
    private final CustomLauncherInterface host;
    private ObvinorAllAppsContainerView.SelectionCallback selectionCallback;

    public AppListPresenter(AppListContainer container, CustomLauncherInterface host) {
        this.container = container;
        this.host = host;
    }

    public void onAttachedToWindow() {
        container.getSearchBar().setRightIconClickCallback(this);
        // Resets both list and bar to normal mode before events are received.
        onModeChanged(1);
        // Bar-mode events posted while detached are missed; this registration is undone in
        // onDetachedFromWindow.
        RxEventBus.getInstance().register(this);
    }

    public void onDetachedFromWindow() {
        RxEventBus.getInstance().unregister(this);
    }

    public void setAppListSelectedCallback(ObvinorAllAppsContainerView.SelectionCallback callback) {
        selectionCallback = callback;
    }

    /**
     * A bar mode asked for: the list gets its adapter mode (batch add picks at most the free cells
     * of the page; hiding and folders pick freely), the bar its own.
     */
    @Subscribe(code = 196625, thread = EventThread.MAIN_THREAD)
    public void onModeChanged(int mode) {
        switch (mode) {
            case 4:
                container.setAppListMode(SectionedAppAdapter.MODE_SELECT_LIMIT
                        | SectionedAppAdapter.MODE_SELECT_COUNT_LIMIT);
                break;
            case 8:
            case 16:
                container.setAppListMode(SectionedAppAdapter.MODE_SELECT_LIMIT);
                break;
            // An unknown mode gives a normal list, but the bar still receives the mode as posted.
            default:
                container.setAppListMode(SectionedAppAdapter.MODE_NORMAL);
                break;
        }
        container.getSearchBar().setSearchBarMode(mode);
    }

    /** Batch add confirmed: the picked apps go onto the desktop. */
    @Override
    public void onBatchAddConfirmed() {
        List<HiddenAppInfo> selected = container.getSelectedInfos();
        // With nothing picked the callback is skipped, but host.H(true) still runs.
        if (!selected.isEmpty() && selectionCallback != null) {
            selectionCallback.onAppsAdded(selected);
        }
        host.H(true);
    }

    /** Hiding confirmed: the picked apps go to the hidden list. */
    @Override
    public void onHideAppsConfirmed() {
        List<HiddenAppInfo> selected = container.getSelectedInfos();
        // Unlike the other confirms, hiding returns to normal mode here and does not call host.H.
        // The selection is taken before the reset.
        onModeChanged(1);
        if (!selected.isEmpty() && selectionCallback != null) {
            selectionCallback.onAppsHidden(selected);
        }
    }

    /** Folder confirmed: one folder of the picked apps, with the title typed in the bar. */
    @Override
    public void onCreateFolderConfirmed() {
        String title = container.getNewFolderTitle();
        List<HiddenAppInfo> selected = container.getSelectedInfos();
        if (!selected.isEmpty() && selectionCallback != null) {
            selectionCallback.onFolderCreated(title, selected);
        }
        host.H(true);
    }

    /**
     * Focus changes need no action here.
     */
    @Override
    public void onSearchFocusChanged() {
    }
}
