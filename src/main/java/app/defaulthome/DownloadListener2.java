/*
 * Callbacks for a download's start, byte progress, completion with a path, cancellation and error
 * message.
 */
package app.defaulthome;

public interface DownloadListener2 {
    void onStart();

    void onComplete(String path);

    void onProgress(long completeSize, long total);

    void onCancel();

    void onError(String errorMsg);
}
