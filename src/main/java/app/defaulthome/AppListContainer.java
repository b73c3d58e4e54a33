/*
 * Calls the presenter and settings use to drive the all-apps list: its selection mode and selected
 * apps, the search bar, the new folder title, and its look in blur, colours, text size and grid
 * size.
 */
package app.defaulthome;

import com.android.launcher3.k;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

import java.util.List;

/**
 * The all-apps container as its presenter and settings drive it.
 */
public interface AppListContainer {

    void setAppListMode(int mode);

    SearchBarContract getSearchBar();

    List<HiddenAppInfo> getSelectedInfos();

    String getNewFolderTitle();

    void setAppListBlurRadius(int radius);

    void setColumnsPerRow(int columnCount);

    void setIconsCountPerPage(int count);

    /**
     * A second form of the page size, given as columns and rows.
     */
    void setIconsCountPerPage(int columnCount, int rows);

    void setAppListBackgroundColor(int color);

    int getRecyclerViewHeight();

    void setAppListIconTextColor(int color);

    void setAppListTextSize(int textSize);

    k getProfile();
}
