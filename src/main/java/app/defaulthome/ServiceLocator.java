package app.defaulthome;

/**
 * Finds the implementation of a service interface registered in META-INF/services.
 */
public class ServiceLocator {

    /**
     * The first registered implementation, or null when none is registered.
     */
    public static <T> T get(Class<T> clazz) {
        return IntentUtils.loadService(clazz);
    }
}
