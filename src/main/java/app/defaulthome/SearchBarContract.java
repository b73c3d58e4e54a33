package app.defaulthome;

import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorSearchBar;

/**
 * The all-apps search bar as its container drives it.
 */
public interface SearchBarContract {

    /**
     * The callback runs when the icon on the right of the bar is tapped.
     */
    void setRightIconClickCallback(ObvinorSearchBar.SearchBarCallback callback);

    void setSearchBarMode(int mode);

    boolean isSearchMode();
}
