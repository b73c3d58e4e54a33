package app.defaulthome;

import android.content.res.Resources;

/**
 * dp to pixel conversion without a context, on the display density of the system resources.
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, as ViewUtils.dpToPx: 13 dp at density 2.75 gives 35.75 + 0.5,
     * which is 36.
     */
    public static int toPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
