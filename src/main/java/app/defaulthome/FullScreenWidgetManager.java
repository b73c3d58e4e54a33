/*
 * Keeps the list of full-screen widgets and drives them as a group. addWidget builds a
 * DelegatingWidget, registers it with WidgetRegistry under index 0, and resumes it at once if the
 * launcher is already resumed. removeWidget finds a widget by id, then pauses and destroys it. The
 * *All methods fan each lifecycle call out to every widget. destroyAll also unregisters each
 * widget from the registry and from workspace scrolling, clears its references, and empties the
 * list.
 */
package app.defaulthome;

import android.support.annotation.NonNull;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.IServicePage;

import java.util.ArrayList;

public class FullScreenWidgetManager {

    private static final String TAG = "FullScreenWidgetManager";

    private ArrayList<FullScreenWidget> widgets = new ArrayList<>();

    public static boolean isServicePageAvailable() {
        // Loads the provider only to test whether one exists.
        return IntentUtils.loadService(IServicePage.class) != null;
    }

    public void addWidget(@NonNull ObvinorLauncher launcher, @NonNull CellLayout layout, long id) {
        // Every widget gets screen index 0 and the service page action.
        FullScreenWidget widget = createWidget(layout, launcher, launcher.getPackageName(),
                ServiceNames.SERVICE_PAGE_SERVICE, (int) id, 0);
        WidgetRegistry.getInstance().addListener(widget, 0);
        widgets.add(widget);

        // A widget created while the launcher is paused waits for onResumeAll. Otherwise it
        // resumes now, which for a DelegatingWidget builds its view.
        if (launcher.getCustomizationController().isResumed()) {
            widget.onResume();
        }
    }

    public void removeWidget(long id) {

        if (widgets == null) {
            return;
        }

        // Only the first widget with the given id is taken; later duplicates stay in the list.
        FullScreenWidget removingWidget = null;
        for (FullScreenWidget widget : widgets) {
            if (id == widget.getWidgetId()) {
                removingWidget = widget;
                break;
            }
        }

        if (removingWidget != null) {
            removingWidget.onPause();
            removingWidget.onDestroy();
        }

        // When no widget matches, removingWidget is still null and both removal calls receive
        // null.
        widgets.remove(removingWidget);
        WidgetRegistry.getInstance().removeListener(removingWidget, 0);
    }

    private FullScreenWidget createWidget(CellLayout layout, CustomLauncherInterface launcher, String packageName, String serviceAction, long id,
            int screenIndex) {
        FullScreenWidget widget;

        widget = new DelegatingWidget(layout, launcher, packageName, serviceAction, id, screenIndex);

        return widget;
    }

    public void onResumeAll() {
        if (widgets == null) {
            return;
        }
        for (FullScreenWidget widget : widgets) {
            widget.onResume();
        }
    }

    public void onPauseAll() {
        for (FullScreenWidget widget : widgets) {
            widget.onPause();
        }
    }

    public void destroyAll(CustomLauncherInterface launcher) {
        for (FullScreenWidget widget : widgets) {
            // Unregisters under the widget's own screen index, which is 0 for widgets made by
            // addWidget, matching the index used when they were added.
            WidgetRegistry.getInstance().removeListener(widget, widget.getScreenIndex());
            widget.onDestroy();

            ((WorkspaceView) launcher.getWorkspace()).removeScrollListener(widget);

            widget.clear();
        }
        // The list is emptied after the loop, so it is not changed while being iterated.
        widgets.clear();
    }

    public void onAttachedAll() {
        for (FullScreenWidget widget : widgets) {
            widget.onAttachedToWindow();
        }
    }

    public void onDetachedAll() {
        for (FullScreenWidget widget : widgets) {
            widget.onDetachedFromWindow();
        }
    }

}
