package app.defaulthome;

public interface RouteCallback {

    void onStart(RouteRequest request);

    /**
     * When there is no path, callback this method
     */
    void onLost(RouteRequest request);

    /**
     * When route to target successful, callback this method
     */
    void onArrive(RouteRequest request);

    /**
     * DefaultRouter never calls this; vg forwards the navigator's interrupt here.
     */
    void onInterrupt(RouteRequest request);
}
