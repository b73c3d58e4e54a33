package app.defaulthome;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the implementations of a plugin interface registered in META-INF/services.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> List<T> getServices(Class<T> clazz) {
        List<T> services = new ArrayList<>();
        // ServiceLoader creates each listed implementation in turn. One that cannot be loaded
        // throws ServiceConfigurationError here.
        for (T service : ServiceLoader.load(clazz)) {
            services.add(service);
        }
        return services;
    }

    /**
     * The first registered implementation, or null when none is registered.
     */
    public static <T> T get(Class<T> clazz) {
        return IntentUtils.loadService(clazz);
    }
}
