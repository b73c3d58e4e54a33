package app.defaulthome;

import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorAllAppsContainerView;

/**
 * Presenter of the all-apps container: it holds the callback that gets the apps the user selects.
 */
public class AppListPresenter {

    private final AppListContainer container;
    private final CustomLauncherInterface host;
    private ObvinorAllAppsContainerView.SelectionCallback selectionCallback;

    public AppListPresenter(AppListContainer container, CustomLauncherInterface host) {
        this.container = container;
        this.host = host;
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public void setAppListSelectedCallback(ObvinorAllAppsContainerView.SelectionCallback callback) {
        selectionCallback = callback;
    }
}
