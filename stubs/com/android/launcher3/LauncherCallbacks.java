/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

/** Callbacks an extension of the launcher may install. */
public interface LauncherCallbacks {
    /** Handles the back key; true if it did. */
    boolean gt();
}
