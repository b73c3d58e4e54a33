/*
 * Runs one theme application across two threads. apply() checks ThemeManager's shared applying
 * flag, sets it, and fires onApplyStart on the calling thread. It then starts ApplyTask on a new
 * thread, which builds a ThemeInfo from the event and calls ThemeManager's applyTheme and
 * finishTheme. When those return, ApplyTask posts a message to ApplyHandler on the main looper,
 * and finishApply clears the flag and cache, may finish the activity, and fires onApplyEnd. The
 * activity and listener are held through weak references and checked for null before use.
 */
package app.defaulthome;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ThemeApplier {
    private static final String TAG = "aed";
    private ApplyHandler mHandler;
    private Context mContext;
    private ThemeApplyEvent mEvent;
    private long mApplyStartTime;

    private WeakReference<Activity> mActivityRef;

    public ThemeApplier(@NonNull Activity activity, @NonNull ThemeApplyEvent event) {
        // The background task gets the application context, so the activity itself is only held
        // weakly.
        mContext = activity.getApplicationContext();
        mActivityRef = new WeakReference<>(activity);
        mEvent = event;
        mHandler = new ApplyHandler();
    }

    public void apply() {
        // While any application is in progress the call is dropped entirely: no onApplyStart, no
        // thread and no later onApplyEnd.
        if (ThemeManager.getInstance().isApplying()) {
            return;
        }
        // Read again in finishApply to log how long the whole round trip took.
        mApplyStartTime = SystemClock.elapsedRealtime();
        notifyStart();
        Utils.execute(new ApplyTask());
    }

    public void notifyStart() {
        ThemeManager.getInstance().setApplying(true);
        // The listener is null if setListener was never called or if it has already been garbage
        // collected.
        ThemeApplyListener listener = mEvent.listenerRef != null ? mEvent.listenerRef.get() : null;
        if (listener != null) {
            listener.onApplyStart();
        }
    }

    public void finishApply() {
        // Runs on the main thread through ApplyHandler. Resetting the flag is what lets the next
        // apply() call proceed.
        ThemeManager.getInstance().setApplying(false);
        ThemeManager.getInstance().clearCache();
        finishActivityIfNeeded();
        ThemeApplyListener listener = mEvent.listenerRef != null ? mEvent.listenerRef.get() : null;
        if (listener != null) {
            listener.onApplyEnd();
        }
        LogUtil.d(TAG, "applyTheme time spent=" + (SystemClock.elapsedRealtime() - mApplyStartTime));
    }

    private void finishActivityIfNeeded() {
        if (mEvent.autoFinishActivity && mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    // Applies the theme off the main thread, then posts completion back to the main looper
    private class ApplyTask implements Runnable {
        @Override
        public void run() {
            ThemeApplyEvent event = mEvent;
            ThemeInfo themeInfo = new ThemeInfo();
            themeInfo.themeType = event.themeType;
            themeInfo.packageName = event.themePkgName;
            themeInfo.name = event.themeName;
            // The message is sent only after both calls return on the worker thread, so
            // finishApply always follows the completed work.
            ThemeManager.getInstance().applyTheme(mContext, themeInfo);
            ThemeManager.getInstance().finishTheme();
            mHandler.obtainMessage().sendToTarget();
        }
    }

    class ApplyHandler extends Handler {
        public ApplyHandler() {
            // Binding to the main looper makes handleMessage run on the main thread, whichever
            // thread built the applier.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            finishApply();
        }
    }

    /**
     * After release, finishActivityIfNeeded no longer finds an activity to finish. The event,
     * listener and pending message are left as they are.
     */
    public void release() {
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
    }
}
