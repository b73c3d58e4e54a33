package app.defaulthome;

import android.content.Context;

/**
 * Tip prompt: an AlertDialog whose picture stands above the message, built the same way.
 */
public class TipAlertDialog {

    /**
     * This adds nothing to AlertDialog.Builder and builds the same dialog.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
