/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.allapps.search;

import com.android.launcher3.discovery.AppDiscoveryItem;
import com.android.launcher3.discovery.AppDiscoveryUpdateState;
import com.android.launcher3.util.ComponentKey;

import java.util.ArrayList;

/** The all-apps search bar's side of a search. */
public class AllAppsSearchBarController {
    /** Receives search results. */
    public interface Callbacks {
        void onSearchResult(String query, ArrayList<ComponentKey> apps);

        void onAppDiscoverySearchUpdate(AppDiscoveryItem app, AppDiscoveryUpdateState state);

        void clearSearchResult();
    }
}
