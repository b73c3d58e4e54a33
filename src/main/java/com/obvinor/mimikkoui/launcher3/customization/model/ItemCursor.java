/*
 * Cursor wrapper that builds bb items and requires a "curversion" column, so the constructor
 * throws when the column is absent. Each item copies fields and title and takes its icon from j. A
 * positive curversion with a component intent sends the item through gF. An item still without an
 * icon gets gF.b(info.pJ).
 */
package com.obvinor.mimikkoui.launcher3.customization.model;

import android.content.Intent;
import android.database.Cursor;

import com.android.launcher3.ad;
import com.android.launcher3.bb;
import com.android.launcher3.model.g;

public class ItemCursor extends g {

    private final int curVersionIndex;

    public ItemCursor(Cursor c, ad app) {
        super(c, app);
        curVersionIndex = getColumnIndexOrThrow("curversion");
    }


    @Override
    public bb mU() {
        bb info = new bb();
        info.pJ = pJ;
        info.qF = qF;
        info.title = getTitle();
        info.qJ = j(info);

        // A zero or negative curversion, or an intent without a component, leaves the intent
        // unset.
        if (getInt(curVersionIndex) > 0) {
            Intent intent = mT();
            if (intent != null && intent.getComponent() != null) {
                info.intent = intent;
                gF.a(info, false);
            }
        }

        if (info.qJ == null) {
            info.qJ = gF.b(info.pJ);
        }

        return info;
    }
}
