package app.defaulthome;

/**
 * Result of a permission request.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
