/*
 * Contract MRouter delegates to: setup, debug mode, teardown, starting a RouteRequest and
 * injecting into a target.
 */
package app.defaulthome;

import android.app.Application;
import android.support.annotation.NonNull;

public interface Router {
    void init(Application application);

    void enableDebug();

    void destroy();

    /**
     * start router natigation
     * @see RouteRequest#navigate
     */
    void route(@NonNull RouteRequest request);

    void inject(@NonNull Object target);

}
