/*
 * Declares the two calls BottomPanelPresenter answers: binding the launcher host and a page-offset
 * notice.
 */
package app.defaulthome;

import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;

/**
 * a view interface of BottomPanelPresenter
 */
public interface BottomPanelView {

    void bindHost(CustomLauncherInterface host);

    void onPageOffset(int page, int dataIndex);
}
