package app.defaulthome;

import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx schedulers over the app's own thread pools, one pool per type (1 loads, 2 computes), made
 * on first use from the given config or the default one.
 */
public class ThreadUtils {

    /**
     * Pools are made on first use and are never shut down.
     */
    private static final SparseArray<Scheduler> schedulers = new SparseArray<>();

    /**
     * The method is synchronized so that two first calls for the same type cannot create two
     * pools.
     */
    public static synchronized Scheduler getScheduler(int type, ThreadPoolConfig config) {
        Scheduler scheduler = schedulers.get(type);
        if (scheduler == null) {
            // config matters only on the first call for a type; later calls get the existing
            // scheduler whatever config they pass.
            ThreadPoolConfig c = config != null ? config : ThreadPoolConfig.createDefault();
            ThreadPoolExecutor executor = new ThreadPoolExecutor(c.getCorePoolSize(),
                    c.getMaximumPoolSize(), c.getKeepAliveTime(), TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(c.getCapacity()));
            // Idle core threads also stop after the keep-alive time, so an idle pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            scheduler = Schedulers.from(executor);
            schedulers.put(type, scheduler);
        }
        return scheduler;
    }
}
