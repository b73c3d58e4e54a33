/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

/** Provider: gives a value when asked. */
public abstract class w<T> {
    public abstract T get();
}
