/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

/** Intents of the launcher. */
public class IntentUtils {
    /** A web search for the query. */
    public static Intent createSearchIntent(Context context, String query) {
        return new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
