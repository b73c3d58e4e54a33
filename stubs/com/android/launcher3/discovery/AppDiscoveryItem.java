/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.discovery;

/** An app found by app discovery (none is searched here). */
public class AppDiscoveryItem {
}
