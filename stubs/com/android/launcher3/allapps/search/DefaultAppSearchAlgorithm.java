/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.allapps.search;

import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.allapps.e;
import com.android.launcher3.util.ComponentKey;

import java.util.ArrayList;
import java.util.Locale;

/** Finds the apps with a word of the title starting with the query. */
public class DefaultAppSearchAlgorithm implements SearchAlgorithm {
    private final e appsList;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DefaultAppSearchAlgorithm(e appsList) {
        this.appsList = appsList;
    }

    @Override
    public void cancel(boolean interruptActiveRequests) {
        if (interruptActiveRequests) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void doSearch(final String query, final AllAppsSearchBarController.Callbacks callback) {
        final ArrayList<ComponentKey> result = new ArrayList<>();
        String q = query.toLowerCase(Locale.getDefault()).trim();
        for (com.android.launcher3.e app : appsList.getApps()) {
            String title = String.valueOf(app.title).toLowerCase(Locale.getDefault());
            // Words split only at whitespace, while Launcher3 also starts words at case and
            // letter-digit changes.
            for (String word : title.split("\\s+")) {
                if (word.startsWith(q) || title.startsWith(q)) {
                    result.add(app.cl());
                    break;
                }
            }
        }
        handler.post(() -> callback.onSearchResult(query, result));
    }
}
