package app.defaulthome;

import android.content.Context;

/**
 * Told about each route that DefaultRouter could not resolve.
 */
public interface DegradeHandler {
    void degrade(Context context, RouteRequest request);

    void init(Context context);
}
