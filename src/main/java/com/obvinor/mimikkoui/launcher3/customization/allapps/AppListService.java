package com.obvinor.mimikkoui.launcher3.customization.allapps;

import com.obvinor.mimikkoui.launcher_core_service.IObvinorAppListService;

/**
 * The launcher's IObvinorAppListService (registered in META-INF/services): it hands each value to
 * AppListSettings, which saves it and applies it to the drawer.
 */
public class AppListService implements IObvinorAppListService {

    /**
     * Holds no state. Every call goes to the AppListSettings singleton, so any number of instances
     * act on the same settings.
     */
    @Override
    public int getAppIconPerRow() {
        return AppListSettings.getInstance().getAppIconsPerRow();
    }

    @Override
    public void setAppIconsPerRow(int iconsPerRow) {
        AppListSettings.getInstance().setAppIconsPerRow(iconsPerRow);
    }

    @Override
    public void setAppListIconTextColor(int color) {
        AppListSettings.getInstance().setAppListIconTextColor(color);
    }

    @Override
    public void setAppListTextSize(int size) {
        AppListSettings.getInstance().setTextSize(size);
    }

    @Override
    public void setRowsPerPage(int rowsPerPage) {
        AppListSettings.getInstance().setRowsPerPage(rowsPerPage);
    }
}
