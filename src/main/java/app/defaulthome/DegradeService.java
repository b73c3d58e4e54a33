/*
 * Handles routes that could not be completed by logging the request's path and extras at debug
 * level; init does nothing.
 */
package app.defaulthome;

import android.content.Context;

@RoutePath(path = "/service/degrade")
public class DegradeService implements DegradeHandler {
    private static final String TAG = "DegradeServiceImpl";

    @Override
    public void degrade(Context context, RouteRequest postcard) {
        LogUtil.d(TAG, "path = " + postcard.getPath() + " extra = " + postcard.mBundle);
    }

    @Override
    public void init(Context context) {

    }
}
