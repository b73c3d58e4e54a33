/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.model;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.UserHandle;

import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.bb;
import com.android.launcher3.compat.s;
import com.android.launcher3.t;

import java.net.URISyntaxException;

/** LoaderCursor: reads the rows of the favorites table into items. */
public class g extends CursorWrapper {
    /** User of the current row. */
    public UserHandle pJ;
    /** Item type of the current row. */
    public int qF;
    /** Icon cache. */
    public final t gF;
    private final s users;
    private final int idIndex, titleIndex, intentIndex, containerIndex, screenIndex, cellXIndex, cellYIndex,
            spanXIndex, spanYIndex, typeIndex, iconIndex, profileIndex;

    public g(Cursor cursor, ad app) {
        super(cursor);
        gF = app.fX();
        users = s.an(app.getContext());
        idIndex = getColumnIndexOrThrow("_id");
        titleIndex = getColumnIndexOrThrow("title");
        intentIndex = getColumnIndexOrThrow("intent");
        containerIndex = getColumnIndexOrThrow("container");
        screenIndex = getColumnIndexOrThrow("screen");
        cellXIndex = getColumnIndexOrThrow("cellX");
        cellYIndex = getColumnIndexOrThrow("cellY");
        spanXIndex = getColumnIndexOrThrow("spanX");
        spanYIndex = getColumnIndexOrThrow("spanY");
        typeIndex = getColumnIndexOrThrow("itemType");
        iconIndex = getColumnIndexOrThrow("icon");
        profileIndex = getColumnIndexOrThrow("profileId");
    }

    @Override
    public boolean moveToNext() {
        boolean result = super.moveToNext();
        if (result) {
            qF = getInt(typeIndex);
            pJ = users.getUserForSerialNumber(getLong(profileIndex));
        }
        return result;
    }

    public String getTitle() {
        String title = getString(titleIndex);
        // The title is not trimmed here, unlike Launcher3.
        return title == null ? "" : title;
    }

    /** The stored icon of the row, or null. */
    public Bitmap j(bb info) {
        byte[] data = getBlob(iconIndex);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The intent of the row, or null. */
    public Intent mT() {
        String uri = getString(intentIndex);
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** A shortcut from the row: title, intent, and the stored icon or the app's. */
    public bb mU() {
        bb info = new bb();
        info.pJ = pJ;
        info.qF = qF;
        info.title = getTitle();
        info.intent = mT();
        info.qJ = j(info);
        if (info.qJ == null) {
            gF.a(info, false);
        }
        return info;
    }

    /** Copies id, container, screen, cell and span of the row into the item. */
    public void applyCommonProperties(aa info) {
        info.id = getLong(idIndex);
        info.lc = getLong(containerIndex);
        info.lb = getLong(screenIndex);
        info.li = getInt(cellXIndex);
        info.lj = getInt(cellYIndex);
        info.spanX = getInt(spanXIndex);
        info.spanY = getInt(spanYIndex);
    }
}
