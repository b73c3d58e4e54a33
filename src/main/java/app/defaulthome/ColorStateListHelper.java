package app.defaulthome;

import android.content.res.ColorStateList;

/**
 * Builds two-colour state lists.
 */
public final class ColorStateListHelper {

    private ColorStateListHelper() {
    }

    /**
     * stateColor while the view is in the given state (e.g. android.R.attr.state_selected),
     * normalColor otherwise.
     */
    public static ColorStateList createStateList(int state, int normalColor, int stateColor) {
        // The first matching state set wins and the empty set matches everything, so normalColor
        // must come last.
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{stateColor, normalColor});
    }
}
