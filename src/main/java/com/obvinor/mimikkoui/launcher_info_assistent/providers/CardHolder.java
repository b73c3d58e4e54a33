package com.obvinor.mimikkoui.launcher_info_assistent.providers;

import android.view.View;

/**
 * The view of one service card, as its provider created it.
 */
public class CardHolder {
    /**
     * Final: a holder keeps the view it was created with.
     */
    public final View itemView;

    public CardHolder(View itemView) {
        this.itemView = itemView;
    }
}
