/*
 * Stand-in for com.tencent.bugly.beta.download.DownloadListener (Tencent Bugly SDK, not served
 * here): the download events UpgradeActivity follows.
 */
package com.tencent.bugly.beta.download;

/**
 * Told on the main thread of a download's progress, pause, completion and failure.
 */
public interface DownloadListener {
    /** Progress was made, or the task started or paused. */
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    /** code is the HTTP status of a refused request, or -1 for any other error. */
    void onFailed(DownloadTask task, int code, String message);
}
