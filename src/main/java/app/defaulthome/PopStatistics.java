/*
 * Process-wide singleton that records a pop-up statistics event once per session and passes labels
 * and event keys on to an ActionTracker. The popShown flag gates reportShowOnce; enabled is stored
 * but is only read back through its getter.
 */
package app.defaulthome;

import android.content.Context;
import android.text.TextUtils;

public class PopStatistics {


    private ActionTracker tracker;
    private boolean enabled;
    private boolean popShown;

    private PopStatistics() {
        tracker = new ActionTracker();
        enabled = false;
        popShown = false;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PopStatistics INSTANCE = new PopStatistics();

    public static PopStatistics getInstance() {
        return INSTANCE;
    }

    public PopStatistics addLabel(String label) {
        tracker.addLabel(label);
        return this;
    }

    /**
     * Records "sl_pop" only on the first call; calling setPopShown(false) lets it fire again.
     */
    public final void reportShowOnce(Context context) {
        if (!popShown) {
            popShown = true;
            recordEvent(context, "sl_pop");
        }
    }

    public void recordEvent(Context context, String key) {
        // A null context or a null or empty key drops the event silently.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        PopStatistics.getInstance().tracker.record(key);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getPopShown() {
        return popShown;
    }

    public void setPopShown(boolean popShown) {
        this.popShown = popShown;
    }
}
