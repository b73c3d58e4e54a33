/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import android.content.Context;
import android.content.Intent;

/** The search intent under the name the search bar calls. */
public class SearchIntentHelper {
    public static Intent getSearchIntent(Context context, String query) {
        return IntentUtils.createSearchIntent(context, query);
    }
}
