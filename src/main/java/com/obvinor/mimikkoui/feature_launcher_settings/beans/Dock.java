package com.obvinor.mimikkoui.feature_launcher_settings.beans;

import com.obvinor.common.config.enums.Docks;

/**
 * One entry of the dock picker: a dock style and whether it is the selected one.
 */
public class Dock {
    private final Docks docks;
    private boolean seleted;

    public Dock(Docks docks, boolean seleted) {
        this.docks = docks;
        this.seleted = seleted;
    }

    public int getType() {
        return docks.getType();
    }

    public int getResId() {
        return docks.getResId();
    }

    public boolean isSeleted() {
        return seleted;
    }

    /**
     * Only the selection can change. Type and resId always come from the Docks value given at
     * construction.
     */
    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
