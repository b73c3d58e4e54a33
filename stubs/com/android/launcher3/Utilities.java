/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

/** Plain name of {@link bf}. */
public final class Utilities extends bf {
    private Utilities() {
    }
}
