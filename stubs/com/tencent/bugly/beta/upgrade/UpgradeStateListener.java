/*
 * Stand-in for com.tencent.bugly.beta.upgrade.UpgradeStateListener (Tencent Bugly SDK, not served
 * here): the outcome of an update check and of the download, as BuglyAnalytics implements it.
 */
package com.tencent.bugly.beta.upgrade;

/**
 * Told on the main thread how an update check or download went.
 */
public interface UpgradeStateListener {
    /** A new version was found. */
    void onUpgradeSuccess(boolean isManual);

    /** The check could not be made. */
    void onUpgradeFailed(boolean isManual);

    /** A check was asked for while the new version is downloading. */
    void onUpgrading(boolean isManual);

    /** The new version's package has been downloaded. */
    void onDownloadCompleted(boolean isManual);

    /** There is no newer version. */
    void onUpgradeNoVersion(boolean isManual);
}
