package com.obvinor.mimikkoui.launcher_core_service;

/**
 * The all-apps drawer's look as the settings screens change it; found through ServiceLoader.
 */
public interface IObvinorAppListService {

    /**
     * Loaded through ServiceLoader, so every implementation needs a public no-argument
     * constructor.
     */
    int getAppIconPerRow();

    void setAppIconsPerRow(int iconsPerRow);

    void setAppListIconTextColor(int color);

    void setAppListTextSize(int size);

    void setRowsPerPage(int rowsPerPage);
}
