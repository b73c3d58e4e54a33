/*
 * Runs Runnables after a delay in milliseconds on one of two single-thread scheduled executors,
 * keeping the latest future for each Runnable in one concurrent map shared by both. Scheduling a
 * Runnable again first takes its earlier future out of that executor's queue, so only the newest
 * scheduling normally runs. Because the map is keyed only by the Runnable, posting the same
 * Runnable on both executors keeps just the last future.
 */
package app.defaulthome;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayedTaskScheduler{

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static DelayedTaskScheduler sInstance = new DelayedTaskScheduler();

    private ScheduledThreadPoolExecutor mDelayedExecutor;
    private ScheduledThreadPoolExecutor mSecondaryExecutor;
    /**
     * Holds the future of each Runnable's latest scheduling on either executor; postDelayed prunes
     * finished entries, the secondary path never does.
     */
    private ConcurrentHashMap<Runnable, RunnableScheduledFuture> mScheduledFutures;

    private DelayedTaskScheduler() {
        mDelayedExecutor = new ScheduledThreadPoolExecutor(1);
        mSecondaryExecutor = new ScheduledThreadPoolExecutor(1);
        mScheduledFutures = new ConcurrentHashMap<>();
    }

    public static DelayedTaskScheduler getInstance(){
        return sInstance;
    }


    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postImmediate(Runnable r) {
        postDelayed(r, 0);
    }

    /**
     * Example: postDelayed(r, 500) and then postDelayed(r, 100) 200 ms later removes the first
     * future from the queue, so r runs once, about 100 ms after the second call.
     */
    public void postDelayed(Runnable r, long delay) {
        cancelPending(r);
        for (Map.Entry<Runnable, RunnableScheduledFuture> e : mScheduledFutures.entrySet()) {
            if (e.getValue().isDone()) {
                // The two-argument remove deletes the entry only if it still maps to this finished
                // future, so a newer future put concurrently for the same Runnable survives.
                mScheduledFutures.remove(e.getKey(), e.getValue());
            }
        }
        // The cast holds because this executor's default task decoration returns a
        // RunnableScheduledFuture.
        RunnableScheduledFuture future = (RunnableScheduledFuture) mDelayedExecutor.schedule(r, delay, TimeUnit.MILLISECONDS);
        mScheduledFutures.put(r, future);
    }

    public void cancelPending(Runnable r) {
        RunnableScheduledFuture future = mScheduledFutures.get(r);
        if (future != null) {
            // Removing it from the queue stops a task that has not started; a running or finished
            // task is unaffected, and the map entry stays.
            mDelayedExecutor.remove(future);
        }
    }

    public void postDelayedSecondary(Runnable r, long delay) {
        cancelSecondary(r);
        RunnableScheduledFuture future = (RunnableScheduledFuture) mSecondaryExecutor.schedule(r, delay, TimeUnit.MILLISECONDS);
        mScheduledFutures.put(r, future);
    }

    public void cancelSecondary(Runnable r) {
        RunnableScheduledFuture future = mScheduledFutures.get(r);
        if (future != null) {
            // cancel(false) lets a run already in progress finish; remove then drops the cancelled
            // task from the secondary queue.
            future.cancel(false);
            mSecondaryExecutor.remove(future);
        }
    }

    /**
     * Finished futures stay in the returned live map until the next postDelayed call prunes them.
     */
    public ConcurrentHashMap<Runnable, RunnableScheduledFuture> getScheduledFutures() {
        return mScheduledFutures;
    }


}
