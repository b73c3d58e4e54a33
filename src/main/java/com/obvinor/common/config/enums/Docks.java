package com.obvinor.common.config.enums;

import app.defaulthome.R;

/**
 * Styles of the dock (the hotseat's background): a stored type and the drawable that shows it.
 */
public enum Docks {
    /**
     * The stored value is the type number, not the ordinal, so from() still finds the same dock if
     * constants are reordered.
     */
    NONE(0, R.drawable.dock_style_none),
    LIGHT(1, R.drawable.dock_style_light),
    DARK(2, R.drawable.dock_style_dark),
    ROUND(3, R.drawable.dock_style_round);

    private final int type;
    private final int resId;

    Docks(int type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    /**
     * The dock of a stored type; an unknown type gives the first one.
     */
    public static Docks from(int type) {
        for (Docks docks : values()) {
            if (docks.type == type) {
                return docks;
            }
        }
        // This covers values that no constant has.
        return NONE;
    }
}
