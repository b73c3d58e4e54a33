package app.defaulthome;

import android.content.Context;

/**
 * dp to pixel conversion, as ViewUtils.dpToPx.
 */
public class DisplayUtil2 {

    public static int dip2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }
}
