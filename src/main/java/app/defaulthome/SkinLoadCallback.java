/*
 * Reports the start, success or failure of a skin load to its caller.
 */
package app.defaulthome;

public interface SkinLoadCallback {

    void onStart();

    void onSuccess();

    void onFailure(String error);
}
