/*
 * Wraps an Android Toast that shows a caller-supplied view, and shows or cancels it on timers
 * posted to a shared delayed-task scheduler.
 */
package app.defaulthome;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class BaseToast {

    protected Toast toast;

    protected Context context;

    public BaseToast(Context context, View contentView, int duration) {

        this.context = context;
        this.toast = new Toast(context);

        toast.setView(contentView);
        toast.setDuration(duration);
    }

    // see more at: Toast.java
    public BaseToast setGravity(int gravity, int xOffset, int yOffset) {
        this.toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    /**
     * Both tasks are posted at once, so duration is the delay before cancel, not the time on
     * screen: with (3000, 500) show is posted for 500 and cancel for 3000, which leaves about 2500
     * ms visible.
     */
    public void showDelayed(final long duration, long delay) {

        DelayedTaskScheduler.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                toast.show();
            }
        }, delay);

        DelayedTaskScheduler.getInstance().postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, duration);

    }

    public void release() {
        if (toast != null)
            toast.cancel();
    }

}
