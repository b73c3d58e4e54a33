/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.allapps.search;

/** Searches apps. */
public interface SearchAlgorithm {
    void doSearch(String query, AllAppsSearchBarController.Callbacks callback);

    void cancel(boolean interruptActiveRequests);
}
