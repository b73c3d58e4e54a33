/*
 * Lazily created singleton that fronts one Router. Its builders create RouteRequests, while route,
 * inject and the static init, destroy and enableDebug calls all pass straight to that router.
 */
package app.defaulthome;

import android.app.Application;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

public class MRouter {
    private static final String TAG = "MRouter";

    /**
     * Builds the router reflectively from the class named def.vg. Any failure, such as a missing
     * class, no public no-argument constructor, or a class that is not a Router, falls back to
     * DefaultRouter.
     */
    private MRouter() {
        try {
            router = (Router) Class.forName("def.vg")
                    .getConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "MRouter: can not find ");
            router = new DefaultRouter();
        }
    }

    Router router;

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * builds the single instance once, safely across threads.
     */
    private static class SingletonHolder {
        private static MRouter INSTANCE = new MRouter();
    }

    public static MRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void init(Application application) {
        getInstance().router.init(application);
    }

    public static void destroy() {
        getInstance().router.destroy();
    }

    public static void enableDebug() {
        getInstance().router.enableDebug();
    }

    public RouteRequest build(@NonNull String path) {
        if (null == path || TextUtils.isEmpty(path.toString())) {
            Logger.e("MRouter build Parameter invalid!", Logger.captureStackTrace());
            throw new RuntimeException("MRouter Parameter invalid!");
        } else {
            return new RouteRequest(path);
        }
    }

    public RouteRequest build(Uri uri) {
        if (null == uri || TextUtils.isEmpty(uri.toString())) {
            Logger.e("MRouter build Parameter invalid!", Logger.captureStackTrace());
            throw new RuntimeException("MRouter Parameter invalid!");
        } else {
            return new RouteRequest(uri.getPath(), uri);
        }
    }

    public void route(@NonNull RouteRequest request) {
        router.route(request);
    }

    public void inject(Object target) {
        router.inject(target);
    }

}
