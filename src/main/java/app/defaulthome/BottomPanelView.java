package app.defaulthome;

import com.obvinor.mimikkoui.launcher3.customization.CustomizationHost;

/**
 * a view interface of BottomPanelPresenter
 */
public interface BottomPanelView {

    /**
     * Binding the host also installs the panel adapter.
     */
    void bindHost(CustomizationHost host);

    void onPageOffset(int page, int dataIndex);
}
