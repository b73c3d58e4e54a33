package app.defaulthome;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory caches of the process; the start-up clears them all.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    /**
     * A concurrent map lets clearAll run while other threads use the caches.
     */
    private final Map<String, Object> caches = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
        caches.clear();
    }
}
