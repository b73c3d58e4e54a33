/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import com.android.launcher3.aa;

/** ItemInfoMatcher: selects home-screen items. */
public abstract class k {
    public abstract boolean matches(aa info);

    /** Matches by the map's value for the item's id; an id not in the map gives matchDefault. */
    public static k a(final n<Boolean> ids, final boolean matchDefault) {
        return new k() {
            @Override
            public boolean matches(aa info) {
                Boolean v = ids.get(info.id);
                return v != null ? v : matchDefault;
            }
        };
    }
}
