/*
 * Stand-in for com.tencent.bugly.beta.UpgradeInfo (Tencent Bugly SDK, not served here): the new
 * version that an update check found. Fields read by BuglyAnalytics and UpgradeActivity (title,
 * versionName, versionCode, newFeature, fileSize, publishTime), plus where the package is
 * (apkUrl: a file:// or http(s):// URL) and its MD5, which Beta's download uses.
 */
package com.tencent.bugly.beta;

/**
 * A published version of the app.
 */
public class UpgradeInfo {
    public String title;
    public String versionName;
    public int versionCode;
    /** What is new in this version. */
    public String newFeature;
    /** Size of the package in bytes. */
    public long fileSize;
    /** Publication time in milliseconds since the epoch. */
    public long publishTime;
    /** Where the package is downloaded from. */
    public String apkUrl;
    /** Hex MD5 of the package as published. */
    public String apkMd5;
}
