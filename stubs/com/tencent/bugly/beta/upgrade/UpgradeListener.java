/*
 * Stand-in for the type of Beta.upgradeListener (Tencent Bugly SDK, not served here), which
 * BuglyAnalytics sets with a lambda (ret, info, isManual, isSilence).
 */
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

/**
 * Told on the main thread of each finished update check.
 */
public interface UpgradeListener {
    /** ret is 0 when the check was made; info is the new version, or null if there is none. */
    void onUpgrade(int ret, UpgradeInfo info, boolean isManual, boolean isSilence);
}
